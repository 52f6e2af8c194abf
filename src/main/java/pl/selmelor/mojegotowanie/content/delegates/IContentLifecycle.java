package pl.selmelor.mojegotowanie.content.delegates;

import pl.selmelor.mojegotowanie.content.IContent;
import pl.selmelor.mojegotowanie.signal.Signal;

/**
 * The ready state of a content; its handlers get the content on each change of state.
 */
public interface IContentLifecycle
{
	/** Ordered: a later state counts as having reached every earlier one. */
	enum ReadyState
	{
		NOT_READY, LOADING, READY_TO_DISPLAY
	}

	ReadyState getReadyState();

	void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

	void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
