/*
 * Receives the application's activity lifecycle callbacks and acts on three of them: resume
 * records the activity and dispatches it, pause dispatches it, and destroy forgets it if it is the
 * one recorded. The other callbacks do nothing. Pause leaves the current activity set, so between
 * a pause and the next resume it still names the paused activity.
 */
package pl.selmelor.mojegotowanie.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * Registered by MainApplication: keeps the last resumed activity and signals each pause and
 * resume, so that views can pause with their activity.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks
{
	private final Signal<Activity> _activityPausedSignal;
	private final Signal<Activity> _activityResumedSignal;
	private Activity _currentActivity = null;

	@Inject
	public ActivityLifecycleService(SignalFactory signalFactory)
	{
		_activityPausedSignal = signalFactory.createSignal();
		_activityResumedSignal = signalFactory.createSignal();
	}

	public Activity getCurrentActivity()
	{
		return _currentActivity;
	}

	public Signal<Activity> getActivityPausedSignal()
	{
		return _activityPausedSignal;
	}

	public Signal<Activity> getActivityResumedSignal()
	{
		return _activityResumedSignal;
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
		// Set before dispatching, so handlers that call getCurrentActivity see the activity being
		// resumed.
		_currentActivity = activity;
		_activityResumedSignal.dispatch(activity);
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
		_activityPausedSignal.dispatch(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		// Compared by identity, so destroying an older activity after a newer one has resumed does
		// not clear the newer one.
		if (_currentActivity == activity)
		{
			_currentActivity = null;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState)
	{
	}
}
