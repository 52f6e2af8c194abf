package pl.selmelor.mojegotowanie.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * The HUD is the activity's action bar: the folio's title, and home as up to the library.
 */
public class HudViewController
{
	private static final long HUD_TIMEOUT_MS = 3000;

	private final ActionBar _actionBar;
	private final ThreadUtils _threadUtils;
	/** The timer whose end hides the HUD; showing or hiding it by hand drops the timer. */
	private Runnable _hudTimer = null;

	public HudViewController(Activity activity, Folio folio, ThreadUtils threadUtils)
	{
		_threadUtils = threadUtils;
		_actionBar = activity.getActionBar();
		if (_actionBar != null)
		{
			_actionBar.setDisplayHomeAsUpEnabled(true);
			_actionBar.setTitle(folio.getTitle());
		}
	}

	public void hideHud()
	{
		_hudTimer = null;
		if (_actionBar != null)
		{
			_actionBar.hide();
		}
	}

	public void showHud()
	{
		_hudTimer = null;
		if (_actionBar != null)
		{
			_actionBar.show();
		}
	}

	public boolean hudIsVisible()
	{
		return _actionBar != null && _actionBar.isShowing();
	}

	/** Hides the HUD after a few seconds. */
	public void startHudTimer()
	{
		final Runnable timer = new Runnable()
		{
			@Override
			public void run()
			{
				if (_hudTimer == this)
				{
					hideHud();
				}
			}
		};
		_hudTimer = timer;
		_threadUtils.postOnUiThread(timer, HUD_TIMEOUT_MS, false);
	}
}
