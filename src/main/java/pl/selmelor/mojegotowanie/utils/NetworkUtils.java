/*
 * Wraps the system ConnectivityManager. isOnline and getNetworkInfo query the active network on
 * each call. A receiver registered on the application context at construction dispatches the
 * active network, possibly null, on the changed signal at each connectivity broadcast.
 */
package pl.selmelor.mojegotowanie.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * The active network, and a signal dispatching it on each connectivity broadcast.
 */
@Singleton
public class NetworkUtils
{
	private final ConnectivityManager _connectivityManager;
	private final Signal<NetworkInfo> _networkChangedSignal;

	@Inject
	public NetworkUtils(SignalFactory signalFactory)
	{
		Context context = MainApplication.getAppContext();
		_connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		_networkChangedSignal = signalFactory.createSignal();
		context.registerReceiver(new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Reads the network afresh rather than from the broadcast intent, so handlers see
				// the same value isOnline would.
				_networkChangedSignal.dispatch(getNetworkInfo());
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public boolean isOnline()
	{
		NetworkInfo networkInfo = getNetworkInfo();
		// An active network that is still connecting counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	/** The active network, or null when there is none. */
	public NetworkInfo getNetworkInfo()
	{
		return _connectivityManager.getActiveNetworkInfo();
	}

	public Signal<NetworkInfo> getNetworkChangedSignal()
	{
		return _networkChangedSignal;
	}
}
