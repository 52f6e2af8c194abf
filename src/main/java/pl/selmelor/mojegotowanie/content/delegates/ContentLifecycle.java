/*
 * Stores a content's ready state and, on each real change, dispatches the owning content on the
 * signal, whichever state it moves to.
 */
package pl.selmelor.mojegotowanie.content.delegates;

import pl.selmelor.mojegotowanie.content.IContent;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * The lifecycle the content views share: a state, and a signal dispatching the content whenever
 * the state changes.
 */
public class ContentLifecycle implements IContentLifecycle
{
	private final IContent _content;
	private final Signal<IContent> _readyToDisplaySignal;
	/**
	 * volatile so a read from any thread sees the latest state.
	 */
	private volatile ReadyState _readyState = ReadyState.NOT_READY;

	public ContentLifecycle(IContent content, SignalFactory signalFactory)
	{
		_content = content;
		_readyToDisplaySignal = signalFactory.createSignal();
	}

	@Override
	public ReadyState getReadyState()
	{
		return _readyState;
	}

	public void setReadyState(ReadyState readyState)
	{
		// Repeats are dropped: setting READY_TO_DISPLAY twice dispatches once, and a move back to
		// NOT_READY dispatches too.
		if (_readyState != readyState)
		{
			_readyState = readyState;
			_readyToDisplaySignal.dispatch(_content);
		}
	}

	@Override
	public void addReadyToDisplayHandler(Signal.Handler<IContent> handler)
	{
		_readyToDisplaySignal.add(handler);
	}

	@Override
	public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler)
	{
		_readyToDisplaySignal.remove(handler);
	}
}
