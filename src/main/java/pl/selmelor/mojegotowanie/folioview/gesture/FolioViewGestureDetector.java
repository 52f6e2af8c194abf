/*
 * Feeds touch events to an Android GestureDetector, whose callbacks go to the injected listener.
 */
package pl.selmelor.mojegotowanie.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;

import pl.selmelor.mojegotowanie.MainApplication;

public class FolioViewGestureDetector
{
	private final GestureDetector _gestureDetector;

	@Inject
	public FolioViewGestureDetector(FolioViewGestureListener listener)
	{
		// Built with the application context, so the detector holds no activity.
		_gestureDetector = new GestureDetector(MainApplication.getAppContext(), listener);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		return _gestureDetector.onTouchEvent(event);
	}
}
