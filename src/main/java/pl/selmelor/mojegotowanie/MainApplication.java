/*
 * Creates the application's Dagger graph in onCreate and keeps static access to the application.
 * Code without a Context can then reach services and, through the registered
 * ActivityLifecycleService, the current activity.
 */
package pl.selmelor.mojegotowanie;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import pl.selmelor.mojegotowanie.utils.ActivityLifecycleService;
import pl.selmelor.mojegotowanie.utils.Version;

public class MainApplication extends Application
{
	public static final Version VIEWER_VERSION = new Version(1, 0);

	private static MainApplication _application = null;

	private ObjectGraph _applicationGraph = null;
	private ActivityLifecycleService _activityLifecycleService = null;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set before the graph is used, since injected constructors such as SettingsService's call
		// getAppContext.
		_application = this;
		_applicationGraph = ObjectGraph.create(new ApplicationModule());
		_activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
		registerActivityLifecycleCallbacks(_activityLifecycleService);
	}

	public static MainApplication getApplication()
	{
		return _application;
	}

	public static Context getAppContext()
	{
		// Throws NullPointerException if called before onCreate has run.
		return _application.getApplicationContext();
	}

	/** The last resumed activity, or null. */
	public static Activity getCurrentActivity()
	{
		return _application == null ? null : _application._activityLifecycleService.getCurrentActivity();
	}

	public ObjectGraph getApplicationGraph()
	{
		return _applicationGraph;
	}
}
