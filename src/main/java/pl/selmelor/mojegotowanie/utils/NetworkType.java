package pl.selmelor.mojegotowanie.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public enum NetworkType
{
	WIFI, MOBILE, ETHERNET, UNKNOWN;

	/** The type of the given network; UNKNOWN for null or any other kind. */
	public static NetworkType getNetworkType(NetworkInfo networkInfo)
	{
		if (networkInfo == null)
		{
			return UNKNOWN;
		}
		switch (networkInfo.getType())
		{
			case ConnectivityManager.TYPE_WIFI:
				return WIFI;
			case ConnectivityManager.TYPE_MOBILE:
				return MOBILE;
			case ConnectivityManager.TYPE_ETHERNET:
				return ETHERNET;
			default:
				return UNKNOWN;
		}
	}
}
