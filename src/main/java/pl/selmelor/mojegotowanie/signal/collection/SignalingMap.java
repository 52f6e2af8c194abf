/*
 * A LinkedHashMap guarded by its own lock. put and remove change it under that lock, then dispatch
 * on the add and remove signals after releasing it, each time with a one-element list. Reads
 * return copies, so callers can iterate without holding the lock.
 */
package pl.selmelor.mojegotowanie.signal.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.selmelor.mojegotowanie.signal.Signal;

/**
 * A map whose put and remove dispatch the values added or removed.
 */
public class SignalingMap<K, V>
{
	private final Map<K, V> _map = new LinkedHashMap<K, V>();
	private final Signal<List<V>> _addSignal = new Signal<List<V>>();
	private final Signal<List<V>> _removeSignal = new Signal<List<V>>();

	public void put(K key, V value)
	{
		V old;
		synchronized (_map)
		{
			old = _map.put(key, value);
		}
		// A new value put over an old one dispatches the remove of the old value, then the add of
		// the new one. Putting the same instance again dispatches nothing.
		if (old != null && old != value)
		{
			_removeSignal.dispatch(Collections.singletonList(old));
		}
		if (old != value)
		{
			_addSignal.dispatch(Collections.singletonList(value));
		}
	}

	public V remove(K key)
	{
		V old;
		synchronized (_map)
		{
			old = _map.remove(key);
		}
		if (old != null)
		{
			_removeSignal.dispatch(Collections.singletonList(old));
		}
		return old;
	}

	public V get(K key)
	{
		synchronized (_map)
		{
			return _map.get(key);
		}
	}

	public Set<K> keySet()
	{
		synchronized (_map)
		{
			return new LinkedHashMap<K, V>(_map).keySet();
		}
	}

	public Collection<V> values()
	{
		synchronized (_map)
		{
			return new ArrayList<V>(_map.values());
		}
	}

	public Map<K, V> clone()
	{
		synchronized (_map)
		{
			return new LinkedHashMap<K, V>(_map);
		}
	}

	public Signal<List<V>> getAddSignal()
	{
		return _addSignal;
	}

	public Signal<List<V>> getRemoveSignal()
	{
		return _removeSignal;
	}
}
