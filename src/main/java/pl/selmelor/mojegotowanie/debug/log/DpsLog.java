/*
 * Static helpers over android.util.Log with the category name as tag. Every message passes through
 * format, and toast also posts a long Toast to the main looper, so it can be called from any
 * thread.
 */
package pl.selmelor.mojegotowanie.debug.log;

import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * Formats messages with String.format and writes them to android.util.Log, tagged with the
 * category.
 */
public final class DpsLog
{
	private DpsLog()
	{
	}

	public static void v(DpsLogCategory category, String format, Object... args)
	{
		Log.v(category.name(), format(format, args));
	}

	public static void d(DpsLogCategory category, String format, Object... args)
	{
		Log.d(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, String format, Object... args)
	{
		Log.w(category.name(), format(format, args));
	}

	public static void w(DpsLogCategory category, Throwable t, String format, Object... args)
	{
		Log.w(category.name(), format(format, args), t);
	}

	public static void e(DpsLogCategory category, String format, Object... args)
	{
		Log.e(category.name(), format(format, args));
	}

	public static void e(DpsLogCategory category, Throwable t)
	{
		// String.valueOf logs a null message as the text null.
		Log.e(category.name(), String.valueOf(t.getMessage()), t);
	}

	/** Logs the text and shows it as a Toast on the UI thread. */
	public static void toast(DpsLogCategory category, final String text)
	{
		Log.i(category.name(), text);
		ThreadUtils.runOnMainLooper(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(MainApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
			}
		});
	}

	private static String format(String format, Object... args)
	{
		// With no arguments the text is used as is, so a text such as 100% logs unchanged instead
		// of making String.format throw; Locale.US keeps number formatting independent of the
		// device locale.
		return (args == null || args.length == 0) ? format : String.format(Locale.US, format, args);
	}
}
