/*
 * Small Robolectric checks of app-wide pieces: that the application's object graph validates,
 * signal dispatch with once-only handlers, a signaling map's add and remove signals, version
 * ordering, and when posted UI work runs.
 */
package pl.selmelor.mojegotowanie;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.collection.SignalingMap;
import pl.selmelor.mojegotowanie.utils.Version;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest
{
	@Test
	public void graphInjectsEveryListedType()
	{
		MainApplication.getApplication().getApplicationGraph().validate();
	}

	@Test
	public void signalDropsOnceHandlersAfterTheirFirstDispatch()
	{
		List<String> seen = new ArrayList<String>();
		Signal<String> signal = new Signal<String>();
		signal.add(seen::add);
		signal.addOnce(value -> seen.add("once " + value));
		signal.dispatch("a");
		signal.dispatch("b");
		assertEquals(List.of("a", "once a", "b"), seen);

		SignalingMap<String, String> map = new SignalingMap<String, String>();
		map.getAddSignal().add(values -> seen.add("added " + values));
		map.getRemoveSignal().add(values -> seen.add("removed " + values));
		map.put("k", "v");
		map.remove("k");
		// The second remove of an absent key fires no remove signal, as the final expected list
		// shows.
		map.remove("k");
		assertEquals(List.of("a", "once a", "b", "added [v]", "removed [v]"), seen);
	}

	@Test
	public void versionsCompareByMajorThenMinor()
	{
		assertTrue(Version.fromString("1.10").compareTo(new Version(1, 9)) > 0);
		assertTrue(Version.fromString("1").compareTo(new Version(1, 0)) == 0);
		assertEquals("2.0", Version.fromString("2.0").toString());
	}

	@Test
	public void postOnUiThreadRunsAtOnceOnlyWhenAsked()
	{
		List<String> seen = new ArrayList<String>();
		ThreadUtils threadUtils = new ThreadUtils();
		// With runNowOnUiThread false, the runnable is posted with a 1 ms delay even though the
		// test runs on the main thread. It only appears after the looper is advanced 2 ms.
		threadUtils.postOnUiThread(() -> seen.add("posted"), 1L, false);
		threadUtils.postOnUiThread(() -> seen.add("now"), 1L, true);
		assertEquals(List.of("now"), seen);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2));
		assertEquals(List.of("now", "posted"), seen);
	}
}
