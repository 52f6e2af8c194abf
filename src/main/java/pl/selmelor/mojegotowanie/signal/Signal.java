/*
 * Handlers run in the order they were added, each once per dispatch; null and duplicate handlers
 * are ignored on add.
 */
package pl.selmelor.mojegotowanie.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * A thread-safe list of handlers. Handlers added with addOnce are dropped after their first
 * dispatch.
 */
public class Signal<T>
{
	public interface Handler<T>
	{
		void onDispatch(T data);
	}

	private final List<Handler<T>> _handlers = new ArrayList<Handler<T>>();
	private final List<Handler<T>> _onceHandlers = new ArrayList<Handler<T>>();

	public synchronized void add(Handler<T> handler)
	{
		if (handler != null && !_handlers.contains(handler))
		{
			_handlers.add(handler);
		}
	}

	public synchronized void addOnce(Handler<T> handler)
	{
		add(handler);
		// Adding as once a handler already added permanently turns it into a once handler.
		if (handler != null && !_onceHandlers.contains(handler))
		{
			_onceHandlers.add(handler);
		}
	}

	public synchronized void remove(Handler<T> handler)
	{
		_handlers.remove(handler);
		_onceHandlers.remove(handler);
	}

	public void dispatch(T data)
	{
		List<Handler<T>> handlers;
		synchronized (this)
		{
			// The copy lets handlers add or remove handlers while being called outside the lock;
			// once handlers leave before any of them runs.
			handlers = new ArrayList<Handler<T>>(_handlers);
			_handlers.removeAll(_onceHandlers);
			_onceHandlers.clear();
		}
		for (Handler<T> handler : handlers)
		{
			handler.onDispatch(data);
		}
	}
}
