/*
 * Checks what the content factory builds for each kind of tile asset. Raster and PDF tiles become
 * cross-fade views of image layers, HTML tiles become web views, and missing or unknown content
 * gives null. Assets are written to a temporary folder. layOutAndRender gives the view a 50x40
 * size, runs queued main-thread work, waits for the background executor, then runs the main thread
 * again so decoded images are applied.
 */
package pl.selmelor.mojegotowanie.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle.ReadyState.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import dagger.ObjectGraph;
import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.foliomodel.*;
import pl.selmelor.mojegotowanie.jsapi.JsApiMediator;
import pl.selmelor.mojegotowanie.model.*;
import pl.selmelor.mojegotowanie.utils.ModificationKey;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
public class ContentFactoryTest
{
	@Rule public TemporaryFolder _dir = new TemporaryFolder();
	/**
	 * The executor that layOutAndRender waits on comes from the same graph as the factory.
	 */
	private final ObjectGraph _graph = MainApplication.getApplication().getApplicationGraph();
	private final ContentFactory _factory = _graph.get(ContentFactory.class);
	private final Activity _activity = Robolectric.setupActivity(Activity.class);

	@Test
	public void rasterTileShowsThumbnailThenFadesInImageUntilReleased() throws Exception
	{
		// The image is 8 pixels wide and its thumbnail 2, so bitmap widths tell the two layers
		// apart.
		Tile tile = new Tile(new RasterAsset(png("image.png", 8)), new RasterAsset(png("thumb.png", 2)));
		CrossfadeView view = (CrossfadeView)_factory.contentForTile(article(false), tile, _activity);
		View foreground = view.getChildAt(1);
		// The foreground layer starts transparent; after one second of main-looper time the fade
		// has reached alpha 1.
		assertEquals(0f, foreground.getAlpha(), 0);
		layOutAndRender(view);
		assertEquals(2, bitmap(view.getChildAt(0)).getWidth());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(8, bitmap(foreground).getWidth());
		assertEquals(1f, foreground.getAlpha(), 0);
		assertEquals(READY_TO_DISPLAY, view.getLifecycleDelegate().getReadyState());
		// Without a thumbnail the cross-fade view has a single child.
		assertEquals(1, ((CrossfadeView)_factory.contentForTile(article(false), new Tile(tile.content, null), _activity)).getChildCount());

		// Releasing the factory's bitmap resources recycles bitmaps already on screen.
		_factory._bitmapFactory.releaseResources(false);
		assertTrue(bitmap(foreground).isRecycled());
	}

	@Test
	public void pdfTileRendersPageAndViewportOverThumbnail() throws Exception
	{
		// A one-page PDF with a 200 by 100 media box, written as plain text.
		Uri pdf = file("page.pdf", "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
				+ "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 100]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n");
		Tile tile = new Tile(new PdfAsset(pdf), new RasterAsset(png("thumb.png", 2)));
		CrossfadeView view = (CrossfadeView)_factory.contentForTile(article(false), tile, _activity);
		layOutAndRender(view);
		// Thumbnail, page and viewport layers: the page renders 200 wide, while the viewport layer
		// matches the 50-pixel view width.
		assertEquals(3, view.getChildCount());
		assertEquals(200, bitmap(view.getChildAt(1)).getWidth());
		assertEquals(50, bitmap(view.getChildAt(2)).getWidth());
		// Without a thumbnail, the page and viewport layers remain.
		assertEquals(2, ((CrossfadeView)_factory.contentForTile(article(false), new Tile(tile.content, null), _activity)).getChildCount());
	}

	@Test
	public void htmlTileLoadsAtAnchorAndBridgesTrustedContent() throws Exception
	{
		// Only a trusted article gets JavaScript and the dpsBridge interface; the untrusted view
		// built at the end gets neither.
		Tile tile = new Tile(new HtmlAsset(file("page.html", "<html><body><h1 id='two'>Two</h1></body></html>")), null);
		Article article = article(true);
		// The named anchor is appended to the loaded file URI as a fragment.
		article.setNamedAnchor("two");
		ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
		HtmlAssetView view = (HtmlAssetView)_factory.contentForTile(article, tile, controller.get());
		ShadowWebView web = shadowOf(view);
		assertEquals(tile.content.uri + "#two", web.getLastLoadedUrl());
		assertEquals(LOADING, view.getLifecycleDelegate().getReadyState());
		// The view turns ready only once the web view client reports the page finished.
		web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
		assertEquals(READY_TO_DISPLAY, view.getLifecycleDelegate().getReadyState());

		// Attaching the view lets the activity's pause and resume reach the web view.
		controller.get().setContentView(view);
		controller.pause();
		controller.resume();
		assertTrue(web.wasOnPauseCalled() && web.wasOnResumeCalled());

		Folio folio = new Folio("folio-7", new ModificationKey(), "F", Uri.EMPTY, SupportedOrientations.BOTH, false, null);
		// The current folio on the folio view model supplies the folio id that the reading bridge
		// sends in _initialize.
		_factory._folioViewModel.setCurrentFolio(folio);
		assertTrue(view.getSettings().getJavaScriptEnabled());
		((JsApiMediator)web.getJavascriptInterface("dpsBridge")).out("[{event:{type:'BridgeInitialized',bridgeLocation:'b'}},"
				+ "{event:{type:'ReadingAPIReady',version:'1.0',id:'r'}}]");
		assertTrue(web.getLastLoadedUrl().matches("javascript:.*readingService.*folio-7.*_initialize.*"));
		String initUrl = web.getLastLoadedUrl();
		// After destroy, a new current folio must load nothing new into the view.
		controller.pause().stop().destroy();
		_factory._folioViewModel.setCurrentFolio(new Folio("folio-8", new ModificationKey(), "G", Uri.EMPTY, SupportedOrientations.BOTH, false, null));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(initUrl, web.getLastLoadedUrl());

		view = (HtmlAssetView)_factory.contentForTile(article(false), tile, _activity);
		assertFalse(view.getSettings().getJavaScriptEnabled());
		assertNull(shadowOf(view).getJavascriptInterface("dpsBridge"));
	}

	@Test
	public void nullTileOrUnknownContentGivesNull()
	{
		assertNull(_factory.contentForTile(article(false), null, _activity));
		assertNull(_factory.contentForTile(article(false), new Tile(null, null), _activity));
		// An anonymous Asset subclass is a kind the factory does not handle.
		assertNull(_factory.contentForTile(article(false), new Tile(new Asset(Uri.EMPTY) {}, null), _activity));
	}

	private Article article(boolean trusted)
	{
		return new Article("a", new ModificationKey(), "A", trusted, Uri.fromFile(_dir.getRoot()));
	}

	private Uri file(String name, String text) throws Exception
	{
		return Uri.fromFile(Files.writeString(_dir.newFile(name).toPath(), text).toFile());
	}

	private Uri png(String name, int width) throws Exception
	{
		File file = _dir.newFile(name);
		// An RGB image of the given width and 4 pixels high.
		ImageIO.write(new BufferedImage(width, 4, BufferedImage.TYPE_INT_RGB), "png", file);
		return Uri.fromFile(file);
	}

	private static Bitmap bitmap(View view)
	{
		return ((BitmapDrawable)((ImageView)view).getDrawable()).getBitmap();
	}

	private void layOutAndRender(View view) throws InterruptedException
	{
		_activity.setContentView(view, new ViewGroup.LayoutParams(50, 40));
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch latch = new CountDownLatch(1);
		// The single-threaded executor runs the marker only after decode work queued before it;
		// the next idle applies what that work posted back.
		_graph.get(BackgroundExecutor.class).execute(latch::countDown);
		latch.await();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
