package pl.selmelor.mojegotowanie.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.content.delegates.ContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle.ReadyState;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * Stacks the background, foreground and viewport layers that are not null. The foreground stays
 * hidden over the background until it is ready, then fades in; this view is ready when the
 * foreground is.
 */
public class CrossfadeView extends FrameLayout implements IContent, ContentReadyHandler.ContentReadyListener
{
	private static final int DEFAULT_FADE_MS = 300;

	private final IContent _foreground;
	private final int _fadeMs;
	private final ContentLifecycle _lifecycle;

	public CrossfadeView(Context context, LoadPriority.ContentType contentType, IContent background, IContent foreground, IContent viewport, SignalFactory signalFactory, int fadeMs)
	{
		super(context);
		_foreground = foreground;
		_fadeMs = fadeMs < 0 ? DEFAULT_FADE_MS : fadeMs;
		_lifecycle = new ContentLifecycle(this, signalFactory);

		List<IContent> foregroundList = new ArrayList<IContent>();
		for (IContent layer : new IContent[] { background, foreground, viewport })
		{
			if (layer != null)
			{
				addView((View)layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
		}
		if (foreground != null)
		{
			((View)foreground).setAlpha(0f);
			foregroundList.add(foreground);
		}
		// The handler stays registered on the foreground, which keeps it alive with this view.
		new ContentReadyHandler(this, foregroundList, this, ReadyState.READY_TO_DISPLAY,
				MainApplication.getApplication().getApplicationGraph().get(ThreadUtils.class));
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	public void onShowContent(Object key)
	{
		if (_foreground != null)
		{
			((View)_foreground).animate().alpha(1f).setDuration(_fadeMs);
		}
		_lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
	}

	@Override
	public void onHideContent(Object key)
	{
		((View)_foreground).animate().cancel();
		((View)_foreground).setAlpha(0f);
		_lifecycle.setReadyState(_foreground.getLifecycleDelegate().getReadyState());
	}
}
