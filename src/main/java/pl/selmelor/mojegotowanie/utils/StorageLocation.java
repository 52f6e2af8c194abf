package pl.selmelor.mojegotowanie.utils;

import java.io.File;

/**
 * A storage volume: its id and the app's root folder on it.
 */
public class StorageLocation
{
	private final String _id;
	private final File _root;

	public StorageLocation(String id, File root)
	{
		_id = id;
		_root = root;
	}

	public String getId()
	{
		return _id;
	}

	public File getRoot()
	{
		return _root;
	}

	/** The root exists, or can be made, and is writable. */
	public boolean canWrite()
	{
		return (_root.isDirectory() || _root.mkdirs()) && _root.canWrite();
	}
}
