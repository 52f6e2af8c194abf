/*
 * Sits between a GestureDetector and a second tap listener, forwarding a tap only when no visible
 * clickable view in the root covers its point. The root and the forwarded listener are set after
 * injection, and either may be null. With no listener, every tap callback returns false. The hit
 * test walks the view tree from the root.
 */
package pl.selmelor.mojegotowanie.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Hands taps on to the unhandled-tap listener, unless a clickable view under the finger in the
 * root handles them.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private View _root = null;
	private GestureDetector.OnDoubleTapListener _unhandledListener = null;

	@Inject
	public FolioViewGestureListener()
	{
	}

	public void setRoot(View root)
	{
		_root = root;
	}

	public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
	{
		_unhandledListener = listener;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		// When the tap is handled by a view, the listener is not called and false is returned.
		return isUnhandled(e) && _unhandledListener.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return isUnhandled(e) && _unhandledListener.onDoubleTap(e);
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return isUnhandled(e) && _unhandledListener.onDoubleTapEvent(e);
	}

	private boolean isUnhandled(MotionEvent e)
	{
		// With no root set, every tap is forwarded.
		return _unhandledListener != null && (_root == null || !hasClickableViewAt(_root, e.getRawX(), e.getRawY()));
	}

	/** Screen coordinates, as the event's may be relative to any view on its way. */
	private static boolean hasClickableViewAt(View view, float x, float y)
	{
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// A view that is not visible hides its whole subtree; bounds are half-open, so a view at x
		// 100 that is 50 wide covers 100 to 149.
		if (view.getVisibility() != View.VISIBLE || x < location[0] || y < location[1]
				|| x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight())
		{
			return false;
		}
		// A clickable view claims taps over its children too.
		if (view.isClickable())
		{
			return true;
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			// Last child first, as later children are drawn on top.
			for (int i = group.getChildCount() - 1; i >= 0; i--)
			{
				if (hasClickableViewAt(group.getChildAt(i), x, y))
				{
					return true;
				}
			}
		}
		return false;
	}
}
