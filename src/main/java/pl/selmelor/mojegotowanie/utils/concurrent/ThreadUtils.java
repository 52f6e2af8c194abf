package pl.selmelor.mojegotowanie.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils
{
	@Inject
	public ThreadUtils()
	{
	}

	public boolean isMainThread()
	{
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/** Runs at once when called on the UI thread, else posts to it. */
	public void runOnUiThread(Runnable runnable)
	{
		runOnMainLooper(runnable);
	}

	/**
	 * Posts to the UI thread after the delay. When runNowOnUiThread is true and the caller is on
	 * the UI thread, the runnable runs at once instead.
	 */
	public void postOnUiThread(Runnable runnable, long delayMs, boolean runNowOnUiThread)
	{
		if (runNowOnUiThread && isMainThread())
		{
			runnable.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
		}
	}

	public static void runOnMainLooper(Runnable runnable)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			runnable.run();
		}
		else
		{
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
