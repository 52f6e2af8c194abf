package pl.selmelor.mojegotowanie.model;

import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.utils.ModificationKey;

/**
 * Base of Folio and Article. The setters that take a ModificationKey accept only the object's own
 * key; every change dispatches the changed signal.
 */
public abstract class ContentImpl
{
	private final ModificationKey modificationKey;
	private final Signal<ContentImpl> _changedSignal = new Signal<ContentImpl>();
	private final String _id;
	private boolean _installed = false;

	protected ContentImpl(String id, ModificationKey modificationKey)
	{
		_id = id;
		this.modificationKey = modificationKey;
	}

	public String getId()
	{
		return _id;
	}

	/** The id under which the content is stored locally; it is the content's id. */
	public String getLocalStorageId()
	{
		return _id;
	}

	public boolean isInstalled()
	{
		return _installed;
	}

	public void setInstalled(ModificationKey key, boolean installed)
	{
		checkKey(key);
		_installed = installed;
		changed();
	}

	public Signal<ContentImpl> getChangedSignal()
	{
		return _changedSignal;
	}

	protected void checkKey(ModificationKey key)
	{
		if (key != modificationKey)
		{
			throw new IllegalArgumentException("Wrong modification key for " + _id);
		}
	}

	protected void changed()
	{
		_changedSignal.dispatch(this);
	}
}
