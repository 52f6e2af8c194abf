/*
 * Renders its asset lazily as an image tile. The first non-zero size starts one render on the
 * BackgroundExecutor and marks the lifecycle LOADING, so later size changes do not start another.
 * Both outcomes return to the UI thread: success shows the bitmap and sets READY_TO_DISPLAY, while
 * failure logs and goes back to NOT_READY, so the next non-zero size change retries.
 */
package pl.selmelor.mojegotowanie.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import dagger.ObjectGraph;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.content.delegates.ContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle.ReadyState;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.foliomodel.Asset;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * Shows an asset as an image. Once laid out, it renders the asset on the background executor at
 * its own size, shows the bitmap on the UI thread and becomes ready to display.
 */
public class AssetView extends ImageView implements IContent
{
	private final Asset _asset;
	private final Renderer _renderer;
	private final LoadPriority.ContentType _contentType;
	private final ContentLifecycle _lifecycle;
	private final BackgroundExecutor _executor;
	private final ThreadUtils _threadUtils;

	public AssetView(Context context, Asset asset, Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory)
	{
		super(context);
		_asset = asset;
		_renderer = renderer;
		_contentType = contentType;
		_lifecycle = new ContentLifecycle(this, signalFactory);
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		_executor = graph.get(BackgroundExecutor.class);
		_threadUtils = graph.get(ThreadUtils.class);
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public IContentLifecycle getLifecycleDelegate()
	{
		return _lifecycle;
	}

	@Override
	protected void onSizeChanged(final int width, final int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// Rendered once, at the first real size.
		if (width > 0 && height > 0 && _lifecycle.getReadyState() == ReadyState.NOT_READY)
		{
			// LOADING is set on the UI thread before the work is queued. For sizes 0x0, then
			// 800x600, then 800x400, only 800x600 renders: the first is skipped as zero and the
			// last finds LOADING.
			_lifecycle.setReadyState(ReadyState.LOADING);
			// The size is captured now, so the bitmap matches this size even if the view is
			// resized while rendering.
			_executor.execute(() -> render(width, height));
		}
	}

	private void render(int width, int height)
	{
		DpsLog.v(DpsLogCategory.FOLIO_VIEW, "Rendering %s %s at %dx%d", _contentType, _asset.uri, width, height);
		try
		{
			final Bitmap bitmap = _renderer.render(width, height);
			// setImageBitmap must run on the UI thread; the state change is made there too, so
			// state changes come from that thread.
			_threadUtils.runOnUiThread(() -> {
				setImageBitmap(bitmap);
				_lifecycle.setReadyState(ReadyState.READY_TO_DISPLAY);
			});
		}
		catch (Exception e)
		{
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "Cannot render %s", _asset.uri);
			_threadUtils.runOnUiThread(() -> _lifecycle.setReadyState(ReadyState.NOT_READY));
		}
	}
}
