/*
 * Drives FolioActivity through its lifecycle with Robolectric, using folio folders written to
 * disk. Intents name a folio either by folder path ("folio_dir") or by library id ("folioId").
 * Views are found by position inside the FolioDrawerLayout: child 0 is the reader, and its first
 * child's tile count shows which article is on screen; child 1 holds the table of contents. settle
 * waits for the activity's background executor before advancing the main looper, so assertions see
 * finished loads. The tests cover the start article for each binding, failure paths that finish
 * the activity, HUD and menu navigation, orientation handling, the restored reading position,
 * storage unmounts and new intents.
 */
package pl.selmelor.mojegotowanie.folioview;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReaderTest.write;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import pl.selmelor.mojegotowanie.LibraryActivity;
import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.R;
import pl.selmelor.mojegotowanie.content.IContent;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle;
import pl.selmelor.mojegotowanie.folioview.view.FolioDrawerLayout;

@RunWith(RobolectricTestRunner.class)
public class FolioActivityTest
{
	@Rule
	public TemporaryFolder _tmp = new TemporaryFolder();

	/** A folio titled by its id whose article i has i + 1 HTML tiles. */
	private File folio(File dir, String id, String attributes, int articles) throws Exception
	{
		// The attributes are inserted verbatim, so "" yields a left-bound folio with no
		// orientation attribute.
		String xml = "<folio id='" + id + "' title='" + id + "' " + attributes + ">";
		for (int i = 0; i < articles; i++)
		{
			xml += "<article id='a" + i + "' title='A" + i + "'/>";
			// Article i gets i + 1 identical HTML tiles, so the tile count identifies the article:
			// a0 shows 1 and a2 shows 3. p.html itself is never written.
			write(dir, "a" + i + "/Article.xml", "<article>" + "<tile><content type='html' href='p.html'/></tile>".repeat(i + 1) + "</article>");
		}
		write(dir, "Folio.xml", xml + "</folio>");
		return dir;
	}

	private File folio(String attributes, int articles) throws Exception
	{
		// The new folder's name doubles as the folio's id and title, so it is unique within the
		// test.
		File dir = _tmp.newFolder();
		return folio(dir, dir.getName(), attributes, articles);
	}

	private static Intent intent(String key, String value)
	{
		return new Intent(MainApplication.getAppContext(), FolioActivity.class).putExtra(key, value);
	}

	private static Intent dir(File folder)
	{
		return intent("folio_dir", folder.getPath());
	}

	private static ActivityController<FolioActivity> open(Intent intent) throws Exception
	{
		// setup() runs create, start, postCreate, resume and makes the window visible before the
		// first settle.
		ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, intent).setup();
		settle(controller.get(), 0);
		return controller;
	}

	/** Lets the background work end, then runs the UI thread for the given time. */
	private static void settle(FolioActivity activity, long ms) throws Exception
	{
		// The latch task is queued on the activity's own executor, and await blocks until that
		// executor has reached it; idleFor then runs UI callbacks posted up to ms later.
		CountDownLatch latch = new CountDownLatch(1);
		activity._executor.execute(latch::countDown);
		latch.await();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static FolioDrawerLayout root(FolioActivity activity)
	{
		// This is the view the activity installed as its content, or null while none has been set
		// (see portraitFolioWaitsForRotation).
		return (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The tiles shown: tells the article shown. */
	private static int tiles(FolioActivity activity)
	{
		return ((ViewGroup) ((ViewGroup) root(activity).getChildAt(0)).getChildAt(0)).getChildCount();
	}

	/**
	 * Clicks the table-of-contents entry whose index equals the article index.
	 */
	private static void pick(FolioActivity activity, int article)
	{
		((ViewGroup) ((ViewGroup) root(activity).getChildAt(1)).getChildAt(0)).getChildAt(article).performClick();
	}

	private static boolean closes(Intent intent)
	{
		// Only create() runs, so this is true exactly when onCreate already called finish().
		return Robolectric.buildActivity(FolioActivity.class, intent).create().get().isFinishing();
	}

	@Test
	public void opensFolioFolderAtItsStartArticle() throws Exception
	{
		FolioActivity activity = open(dir(folio("", 3))).get();
		// A left-bound folio opens at a0, shown by its single tile.
		assertEquals(1, tiles(activity));
		assertEquals("internal", activity._viewModel.getCurrentFolio().getVolumeId());
		// A right-bound folio opens at its last article, a2, with 3 tiles.
		assertEquals(3, tiles(open(dir(folio("binding='right'", 3))).get()));
		// A folder without Folio.xml, and an intent with no extras, both make the activity finish
		// during create.
		assertTrue(closes(dir(_tmp.newFolder())));
		assertTrue(closes(new Intent()));
	}

	@Test
	public void rasterTileRendersInTheReader() throws Exception
	{
		File dir = _tmp.newFolder();
		write(dir, "a/Article.xml", "<article><tile><content type='raster' href='p.png'/></tile></article>");
		// A real 8 x 8 PNG is written with ImageIO so that the raster tile has a decodable file.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a/p.png"));
		write(dir, "Folio.xml", "<folio id='r' title='r'><article id='a' title='A'/></folio>");
		FolioActivity activity = open(dir(dir)).get();
		settle(activity, 100);
		// The second settle waits on the executor again, covering work queued while the looper
		// idled during the first.
		settle(activity, 500);
		IContent tile = (IContent) ((ViewGroup) ((ViewGroup) root(activity).getChildAt(0)).getChildAt(0)).getChildAt(0);
		assertEquals(IContentLifecycle.ReadyState.READY_TO_DISPLAY, tile.getLifecycleDelegate().getReadyState());
	}

	@Test
	public void opensLibraryFolioById() throws Exception
	{
		// The folder name x differs from the manifest id 'lib'; the intent below finds the folio
		// by its manifest id.
		folio(new File(MainApplication.getAppContext().getFilesDir(), "folios/x"), "lib", "", 2);
		assertEquals("lib", open(intent("folioId", "lib")).get().getActionBar().getTitle());
		assertTrue(closes(intent("folioId", "unknown")));
	}

	@Test
	public void hudAndTableOfContentsNavigate() throws Exception
	{
		FolioActivity activity = open(dir(folio("", 3))).get();
		// Filling a RoboMenu by calling onCreateOptionsMenu directly lets the test read item
		// visibility later.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertFalse(activity.getActionBar().isShowing());
		long now = SystemClock.uptimeMillis();
		// A down/up pair at the same point and time forms a tap; after 500 ms of looper time the
		// action bar must be showing.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 300, 0));
		settle(activity, 500);
		assertTrue(activity.getActionBar().isShowing());

		// The menu key opens the left drawer, and the articles menu item then closes it again.
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(root(activity).isDrawerOpen(Gravity.LEFT));
		shadowOf(activity).clickMenuItem(R.id.menu_articles);
		assertFalse(root(activity).isDrawerOpen(Gravity.LEFT));
		assertFalse(menu.findItem(R.id.menu_back).isVisible());
		// Jumping from a0 to a2 shows 3 tiles and makes the back item visible.
		pick(activity, 2);
		settle(activity, 0);
		assertEquals(3, tiles(activity));
		assertTrue(menu.findItem(R.id.menu_back).isVisible());

		// The bar is shown again so that the 3000 ms idle below can prove it hides by itself.
		activity.getActionBar().show();
		shadowOf(activity).clickMenuItem(R.id.menu_back);
		// Back returns to a0 and hides the back item, since the jump has been undone.
		assertEquals(1, tiles(activity));
		assertFalse(menu.findItem(R.id.menu_back).isVisible());
		settle(activity, 3000);
		assertFalse(activity.getActionBar().isShowing());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(LibraryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void folioAllowingNoOrientationClosesWithToast() throws Exception
	{
		// An orientation of 'none' leaves nothing to show, so create finishes the activity and
		// leaves this specific toast.
		assertTrue(closes(dir(folio("orientation='none'", 1))));
		assertEquals(MainApplication.getAppContext().getString(R.string.folio_unsupported_orientation), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "land")
	public void portraitFolioWaitsForRotation() throws Exception
	{
		// The device starts in landscape, and only create runs: a portrait-only folio requests
		// SENSOR_PORTRAIT and sets no content view yet.
		ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, dir(folio("orientation='portrait'", 1))).create();
		FolioActivity first = controller.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, first.getRequestedOrientation());
		assertNull(root(first));
		// After switching to portrait, continuing the lifecycle makes Robolectric recreate the
		// activity; the new instance shows a0.
		RuntimeEnvironment.setQualifiers("port");
		controller.start().resume();
		settle(first, 10);
		assertNotSame(first, controller.get());
		assertEquals(1, tiles(controller.get()));
	}

	@Test
	public void readingPositionIsPersistedOnPauseAndResumed() throws Exception
	{
		// A right-bound folio opens at its last article, and is left at its first.
		for (String binding : new String[] { "", "binding='right'" })
		{
			File folder = folio(binding, 3);
			ActivityController<FolioActivity> controller = open(dir(folder));
			// The left-bound folio opens at a0 and moves to a1; the right-bound one opens at a2
			// and moves to a0. Pausing saves that position, and settle lets the save on the
			// executor finish before destroy. Reopening must then show a1 (2 tiles) or a0 (1
			// tile).
			pick(controller.get(), binding.isEmpty() ? 1 : 0);
			controller.pause();
			settle(controller.get(), 0);
			controller.stop().destroy();
			assertEquals(binding.isEmpty() ? 2 : 1, tiles(open(dir(folder)).get()));
		}
	}

	@Test
	public void unmountingTheFoliosVolumeClosesTheScreen() throws Exception
	{
		Context context = MainApplication.getAppContext();
		// External storage must be mounted before getExternalFilesDir so that a folder exists to
		// hold folio 'e'.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File external = context.getExternalFilesDir(null);
		folio(new File(external, "folios/e"), "e", "", 1);
		FolioActivity activity = open(intent("folioId", "e")).get();
		// The state is set to unmounted before the broadcast, for the volume that holds the open
		// folio; the activity must finish once the resulting work settles.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(external)));
		settle(activity, 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unreadableArticleManifestClosesWithToast() throws Exception
	{
		File folder = folio("", 2);
		// Without a0's manifest, the start article cannot be read, so opening finishes the
		// activity with some error toast.
		new File(folder, "a0/Article.xml").delete();
		assertTrue(open(dir(folder)).get().isFinishing());
		assertNotNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newIntentWithAnotherFolioRecreates() throws Exception
	{
		ActivityController<FolioActivity> controller = open(dir(folio("", 1)));
		FolioActivity first = controller.get();
		File other = folio("", 2);
		// A different folder in a new intent replaces the activity's intent and recreates it;
		// settle lets the recreation run.
		controller.newIntent(dir(other));
		settle(first, 0);
		// Robolectric recreates from the first intent; Android from the one set before recreate().
		assertEquals(other.getPath(), first.getIntent().getStringExtra("folio_dir"));
		assertNotSame(first, controller.get());
	}
}
