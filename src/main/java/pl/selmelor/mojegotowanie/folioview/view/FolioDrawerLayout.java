package pl.selmelor.mojegotowanie.folioview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The folio's content with a drawer over its left side that shows or hides.
 */
public class FolioDrawerLayout extends FrameLayout
{
	private static final int DRAWER_WIDTH_DP = 280;

	private final View _drawer;

	public FolioDrawerLayout(Context context, View content, View drawer)
	{
		super(context);
		_drawer = drawer;
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int width = (int) (DRAWER_WIDTH_DP * context.getResources().getDisplayMetrics().density);
		addView(drawer, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		drawer.setVisibility(GONE);
	}

	/** There is one drawer, so the gravity is not looked at. */
	public boolean isDrawerOpen(int gravity)
	{
		return _drawer.getVisibility() == VISIBLE;
	}

	public void openDrawer(int gravity)
	{
		_drawer.setVisibility(VISIBLE);
	}

	public void closeDrawer(int gravity)
	{
		_drawer.setVisibility(GONE);
	}

	/**
	 * The activity's onTouchEvent only gets the touches no view consumes, and the scrolling content
	 * consumes them all: those are handed to it too, so its gesture detector sees every touch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		boolean handled = super.dispatchTouchEvent(event);
		if (handled && getContext() instanceof Activity)
		{
			((Activity) getContext()).onTouchEvent(event);
		}
		return handled;
	}
}
