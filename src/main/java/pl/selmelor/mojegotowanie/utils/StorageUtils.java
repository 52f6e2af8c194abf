package pl.selmelor.mojegotowanie.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * The storage volumes: "internal" (the app's files folder) and "external" (the app's external
 * files folder, only while the external storage is mounted). The storage-changed signal fires on
 * each media mount, unmount or removal broadcast.
 */
@Singleton
public class StorageUtils
{
	public static final String INTERNAL = "internal";
	public static final String EXTERNAL = "external";

	private final Signal<Void> _storageChangedSignal;

	@Inject
	public StorageUtils(SignalFactory signalFactory)
	{
		_storageChangedSignal = signalFactory.createSignal();
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addDataScheme("file");
		MainApplication.getAppContext().registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				_storageChangedSignal.dispatch(null);
			}
		}, filter);
	}

	/** The volume with this id, or null when there is none (or it is not mounted). */
	public StorageLocation getLocation(String volumeId)
	{
		Context context = MainApplication.getAppContext();
		if (INTERNAL.equals(volumeId))
		{
			return new StorageLocation(INTERNAL, context.getFilesDir());
		}
		if (EXTERNAL.equals(volumeId) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File root = context.getExternalFilesDir(null);
			return root == null ? null : new StorageLocation(EXTERNAL, root);
		}
		return null;
	}

	public Signal<Void> getStorageChangedSignal()
	{
		return _storageChangedSignal;
	}
}
