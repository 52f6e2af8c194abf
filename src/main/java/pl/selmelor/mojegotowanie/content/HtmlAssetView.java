/*
 * Loads its asset URI, with #anchor appended when an anchor is given, and marks the lifecycle
 * LOADING until the WebViewClient reports the page finished. While attached it listens to the
 * ActivityLifecycleService pause and resume signals and forwards only those for its own activity
 * to WebView.onPause and onResume. Only trusted content gets JavaScript and a ReadingApiMediator,
 * whose services are deactivated on detach.
 */
package pl.selmelor.mojegotowanie.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.common.base.Strings;

import pl.selmelor.mojegotowanie.content.delegates.ContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle.ReadyState;
import pl.selmelor.mojegotowanie.foliomodel.HtmlAsset;
import pl.selmelor.mojegotowanie.jsapi.ReadingApiMediator;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.ActivityLifecycleService;

/**
 * Shows an HTML asset, at its named anchor if there is one; ready once the page has loaded. While
 * attached it pauses and resumes with its activity. Trusted content runs JavaScript and reaches
 * the reading API through the "dpsBridge" interface.
 */
@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
public class HtmlAssetView extends WebView implements IContent
{
	private static final String BRIDGE_NAME = "dpsBridge";

	private final ContentLifecycle _lifecycle;
	private final ActivityLifecycleService _activityLifecycleService;
	private ReadingApiMediator _mediator = null;

	private final Signal.Handler<Activity> _activityPausedHandler = activity -> {
		// Identity check against the view's context; it matches only when the view was built with
		// the activity itself, not a wrapping context.
		if (activity == getContext())
		{
			onPause();
		}
	};

	private final Signal.Handler<Activity> _activityResumedHandler = activity -> {
		if (activity == getContext())
		{
			onResume();
		}
	};

	public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String anchor, boolean trusted,
			SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService)
	{
		super(context);
		_lifecycle = new ContentLifecycle(this, signalFactory);
		_activityLifecycleService = activityLifecycleService;

		getSettings().setAllowFileAccess(true);
		if (trusted)
		{
			getSettings().setJavaScriptEnabled(true);
			_mediator = new ReadingApiMediator(this);
			addJavascriptInterface(_mediator, BRIDGE_NAME);
		}
		setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				// onPageFinished can fire more than once, as with redirects; setReadyState ignores
				// a repeat of the current state.
				_lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
			}
		});

		_lifecycle.setReadyState(ReadyState.LOADING);
		// Example: anchor intro gives the URI followed by #intro; a null or empty anchor loads the
		// URI alone.
		loadUrl(Strings.isNullOrEmpty(anchor) ? asset.uri.toString() : asset.uri + "#" + anchor);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Added on attach and removed on detach, so the service's signals neither keep a detached
		// view reachable nor call into it.
		_activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
		_activityLifecycleService.getActivityResumedSignal().add(_activityResumedHandler);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		_activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
		_activityLifecycleService.getActivityResumedSignal().remove(_activityResumedHandler);
		// A tile leaves the window only when its article or the reader goes, so the page is done with.
		if (_mediator != null)
		{
			_mediator.deactivateServices();
		}
		// super runs last, after the handlers are removed and the mediator is stopped.
		super.onDetachedFromWindow();
	}
}
