/*
 * Tests the handler that calls onShowContent once every watched content reaches the target ready
 * state, and onHideContent when one leaves it. The test class itself is the listener and records
 * events. Content is a minimal stub whose lifecycle state is set directly.
 */
package pl.selmelor.mojegotowanie.content;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle.ReadyState.*;

import android.os.Looper;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selmelor.mojegotowanie.content.delegates.ContentLifecycle;
import pl.selmelor.mojegotowanie.content.delegates.IContentLifecycle.ReadyState;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest implements ContentReadyHandler.ContentReadyListener
{
	private final List<String> _events = new ArrayList<String>();

	@Override public void onShowContent(Object key) { _events.add("show " + key); }
	@Override public void onHideContent(Object key) { _events.add("hide " + key); }

	@Test
	public void showsWhenAllReadyAndHidesWhenOneFallsBack()
	{
		// With no contents to wait on, the key is shown at once.
		watch("none");
		Content a = new Content(READY_TO_DISPLAY), b = new Content(LOADING);
		watch("ab", a, b);
		b.set(READY_TO_DISPLAY);
		// Show fires only once both are ready; a later fall back to NOT_READY hides again.
		a.set(NOT_READY);
		assertEquals(asList("show none", "show ab", "hide ab"), _events);
	}

	@Test
	public void disabledNeitherListensNorCalls()
	{
		Content a = new Content(LOADING);
		ContentReadyHandler handler = watch("a", a);
		// While disabled, state changes are not reported; re-enabling checks the states again and
		// shows at once.
		handler.setEnabled(false);
		a.set(READY_TO_DISPLAY);
		assertEquals(0, _events.size());
		handler.setEnabled(true);
		assertEquals(asList("show a"), _events);
	}

	@Test
	public void eventsFromAnotherThreadAreHandledOnUiThread() throws Exception
	{
		Content a = new Content(LOADING);
		watch("a", a);
		Thread thread = new Thread(() -> a.set(READY_TO_DISPLAY));
		thread.start();
		thread.join();
		// A change made on another thread is posted to the main looper, so nothing is recorded
		// until the looper is idled.
		assertEquals(0, _events.size());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asList("show a"), _events);
	}

	private ContentReadyHandler watch(String key, IContent... contents)
	{
		return new ContentReadyHandler(key, asList(contents), this, READY_TO_DISPLAY, new ThreadUtils());
	}

	private static class Content implements IContent
	{
		private final ContentLifecycle _lifecycle = new ContentLifecycle(this, new SignalFactory());

		Content(ReadyState state) { set(state); }
		void set(ReadyState state) { _lifecycle.setReadyState(state); }
		@Override public ContentLifecycle getLifecycleDelegate() { return _lifecycle; }
	}
}
