/*
 * Builds the chosen activity through Robolectric's full setup. It then alternates between draining
 * the background executor and advancing the main looper, so asynchronous loads land before the
 * view tree is printed and drawn into a bitmap.
 */
package pl.selmelor.mojegotowanie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.selmelor.mojegotowanie.folioview.FolioActivity;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, with Robolectric as the host: starts the launcher activity (or, with -Dfolio=DIR,
 * the reader on that folio folder), lets it run, prints its view tree and saves a screenshot to
 * target/screen.png. Run as `mvn -q test -Dtest=AppLauncher`; not a unit test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
	@Test
	public void start() throws Exception
	{
		Context context = MainApplication.getAppContext();
		String folio = System.getProperty("folio");
		Intent intent;
		Class<? extends Activity> activityClass;
		// Without the folio property, the launcher intent comes from the package manager, and its
		// component class name picks the activity class.
		if (folio == null)
		{
			intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		}
		else
		{
			// The reader gets the folder as an absolute path in the folio_dir extra, so a relative
			// property value is resolved against the working directory.
			intent = new Intent(context, FolioActivity.class).putExtra("folio_dir", new File(folio).getAbsolutePath());
			activityClass = FolioActivity.class;
		}
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		// Three rounds let main-thread work that queues more background work settle. Each round
		// waits up to 10 seconds for earlier executor tasks (the await result is ignored), then
		// runs one second of main-looper time.
		for (int i = 0; i < 3; i++)
		{
			CountDownLatch done = new CountDownLatch(1);
			MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class).execute(done::countDown);
			done.await(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		}

		System.out.println(activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + " title: " + activity.getTitle());
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// Math.max keeps the bitmap at least 1x1, since createBitmap rejects a zero width or
		// height when the decor view has no size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/screen.png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screen.png");
	}

	private static void print(View view, String indent)
	{
		// Text views show their quoted text and web views their last loaded URL. Each level of
		// children is indented by two more spaces.
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (view instanceof WebView)
		{
			text = " " + shadowOf((WebView) view).getLastLoadedUrl();
		}
		System.out.println(indent + view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)") + text);
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
