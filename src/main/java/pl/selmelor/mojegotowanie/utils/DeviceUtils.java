/*
 * Reads device facts through the application context: current orientation, package name,
 * versionName, the secure Android id, and manufacturer plus model. It also requests a screen
 * orientation on an activity from a folio's supported orientations. Nothing is cached, so each
 * call asks the platform again.
 */
package pl.selmelor.mojegotowanie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.model.Orientation;

@Singleton
public class DeviceUtils
{
	@Inject
	public DeviceUtils()
	{
	}

	public Orientation getCurrentOrientation()
	{
		int orientation = MainApplication.getAppContext().getResources().getConfiguration().orientation;
		// Any configuration value other than landscape, undefined included, counts as portrait.
		return orientation == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
	}

	/**
	 * Requests the folio's orientation; useSensor picks the sensor variants, which allow both
	 * ways up. Both orientations (or none) leave the choice to the user.
	 */
	public void setRequestedOrientation(Activity activity, SupportedOrientations orientations, boolean useSensor)
	{
		int requested;
		switch (orientations)
		{
			case PORTRAIT_ONLY:
				requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
				break;
			case LANDSCAPE_ONLY:
				requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
				break;
			// Every other SupportedOrientations value lands here: SENSOR lets the sensor choose
			// the orientation, and USER follows the user's rotation preference.
			default:
				requested = useSensor ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_USER;
				break;
		}
		activity.setRequestedOrientation(requested);
	}

	public String getApplicationId()
	{
		return MainApplication.getAppContext().getPackageName();
	}

	/** The manifest's versionName. */
	public String getMarketingVersion()
	{
		Context context = MainApplication.getAppContext();
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// Callers get null rather than an exception when the package lookup fails.
			return null;
		}
	}

	public String getDeviceId()
	{
		return Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getDeviceName()
	{
		// Joined with one space, so manufacturer "Maker" and model "M1" give "Maker M1".
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
