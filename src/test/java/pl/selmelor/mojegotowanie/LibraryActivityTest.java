/*
 * Each test builds the library activity, takes the object registered as dpsBridge on its web view,
 * and feeds it event strings the way the page script would. Native replies come back as
 * javascript: URLs loaded in the web view. lastUrl drains the main looper and reads the latest
 * one, and the sent helpers check its trailing message type and parse the JSON array passed to
 * b.input. start performs the handshake that makes the bridge send _initialize messages, and call
 * wraps one service action.
 */
package pl.selmelor.mojegotowanie;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPackageManager;

import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.folioview.FolioActivity;
import pl.selmelor.mojegotowanie.jsapi.JsApiMediator;
import pl.selmelor.mojegotowanie.library.model.LibraryModel;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.ScrollPosition;
import pl.selmelor.mojegotowanie.signal.collection.SignalingMap;
import pl.selmelor.mojegotowanie.utils.ModificationKey;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;
import stubs.SignInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReaderTest.write;

/** Drives the library page's bridge as the page does, and reads the javascript: URLs it gets back. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest
{
	/**
	 * Sent inside start's batch and also alone; the deviceService test resends it to get a fresh
	 * _initialize.
	 */
	private static final String READY = "{event:{type:'LibraryAPIReady',version:'2.0',id:'lib'}}";

	private final Context _context = MainApplication.getAppContext();
	private final ShadowPackageManager _packages = shadowOf(_context.getPackageManager());
	/**
	 * Kept so a test can pause, stop and destroy the activity, then check that the bridge stops
	 * sending.
	 */
	private ActivityController<LibraryActivity> _controller;
	private LibraryActivity _activity;
	private JsApiMediator _bridge;

	@Before
	public void setUp()
	{
		_controller = Robolectric.buildActivity(LibraryActivity.class).setup();
		_activity = _controller.get();
		// The bridge is the interface object the activity registered on its web view under the
		// name dpsBridge.
		_bridge = (JsApiMediator) shadowOf(_activity._webView).getJavascriptInterface("dpsBridge");
	}

	@Test
	public void bridgeStartInitializesEveryServiceInOrderAndDropsBadInput() throws Exception
	{
		// Before any handshake, the page itself is the only URL loaded.
		assertEquals("file:///android_asset/library.html", lastUrl());
		start("settingsService");
		JSONArray init = sent("_initialize");
		// The bridgeLocation from the handshake is echoed into the script as a dotted path split
		// on '.'.
		assertTrue(lastUrl().contains("p=\"library\".split('.')"));
		String paths = "";
		for (int i = 0; i < init.length(); i++)
		{
			paths += init.getJSONObject(i).getString("path") + " ";
		}
		// Services are initialized in this fixed order, with settingsService last; each message's
		// path names its service.
		assertEquals("authenticationService libraryService transactionService dialogService deviceService"
				+ " configurationService analyticsService settingsService ", paths);

		String initUrl = lastUrl();
		// An unterminated fragment and a call to an unknown service must both leave the loaded URL
		// unchanged; only the parse failure is checked in the log.
		_bridge.out("{event:");
		call("noSuchService", "{method:'displaySignIn'}");
		assertEquals(initUrl, lastUrl());
		assertTrue(logged("JS_BRIDGE", "Can't parse JSON data from bridge"));
	}

	@Test
	public void libraryServiceSendsTheFolioMapAndItsChanges() throws Exception
	{
		// The model's folio map comes from the graph, so puts and removes on it drive the bridge's
		// _update messages.
		SignalingMap<String, Folio> folios = graph(LibraryModel.class).getFolios();
		ModificationKey key = new ModificationKey();
		folios.put("a", folio("a", key));
		// folio() uses the upper-cased id as the title and false for isViewable, so "a" reads back
		// as "a A false".
		JSONObject a = start("libraryService").getJSONArray("folioMap").getJSONObject(0);
		assertEquals("a A false", values(a, "id", "title", "isViewable"));

		Folio b = folio("b", key);
		folios.put("b", b);
		assertEquals("B", sent("_update", "libraryService.folioMap").getJSONArray("add").getJSONObject(0).getString("title"));
		// A change on a folio still in the map is sent against the path indexed by its id, here
		// folioMap['b'].
		b.setScrollPosition(new ScrollPosition(2));
		assertEquals(2, sent("_update", "libraryService.folioMap['b']").getInt("scrollPosition"));
		folios.remove("b");
		assertEquals("[\"b\"]", sent("_update", "libraryService.folioMap").getJSONArray("remove").toString());
		String removedUrl = lastUrl();
		// Once removed, the folio's changes send nothing. After the activity is destroyed, changes
		// to the map send nothing either.
		b.setViewable(key, true);
		assertEquals(removedUrl, lastUrl());
		_controller.pause().stop().destroy();
		folios.put("c", folio("c", key));
		assertEquals(removedUrl, lastUrl());
	}

	@Test
	public void viewFolioOpensTheFolioInTheReader() throws Exception
	{
		// The folio is written under the files dir in folios/x. The media-mounted broadcast for
		// that folder gets it loaded, and idling the main looper lets it reach the library model.
		File folder = new File(_context.getFilesDir(), "folios/x");
		write(folder, "a/Article.xml", "<article><tile><content type='html' href='p.html'/></tile></article>");
		write(folder, "Folio.xml", "<folio id='pl.x' title='X'><article id='a' title='A'/></folio>");
		_context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(folder)));
		ShadowLooper.idleMainLooper();
		assertEquals("pl.x", start("libraryService").getJSONArray("folioMap").getJSONObject(0).getString("id"));
		call("libraryService", "{method:'viewFolio',folioId:'pl.x'}");
		// viewFolio must start FolioActivity; building that activity from the same intent shows it
		// carries enough to open the folio titled X.
		Intent started = shadowOf(_activity).getNextStartedActivity();
		assertEquals(FolioActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("X", Robolectric.buildActivity(FolioActivity.class, started).setup().get().getActionBar().getTitle());
	}

	@Test
	public void authenticationServiceSignsInThroughTheDialogOnlyWhenSignedOut() throws Exception
	{
		// The two trailing spaces mean userName and token are present as empty strings; a missing
		// key would print as null.
		JSONObject init = start("authenticationService");
		assertEquals("false  ", values(init, "isUserAuthenticated", "userName", "token"));
		call("authenticationService", "{method:'displaySignIn'}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());

		// The dialog's view holds the e-mail field at child index 0 and the password at index 1.
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText("editor@example.com");
		((EditText) fields.getChildAt(1)).setText("editor");
		// The stub server runs only around the click, and stopping it in finally frees its port
		// even when an assertion fails.
		SignInServer.main(new String[0]);
		try
		{
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			// The executor has one thread, so the marker task finishes only after work queued
			// before it, such as the sign-in the click started, bounded by 10 seconds.
			CountDownLatch done = new CountDownLatch(1);
			graph(BackgroundExecutor.class).execute(done::countDown);
			assertTrue(done.await(10, TimeUnit.SECONDS));
		}
		finally
		{
			SignInServer.stop();
		}
		// The result reaches the page as an _update on authenticationService carrying a non-empty
		// token.
		JSONObject signedIn = sent("_update", "authenticationService");
		assertEquals("true editor@example.com", values(signedIn, "isUserAuthenticated", "userName"));
		assertFalse(signedIn.getString("token").isEmpty());

		// Once signed in, displaySignIn shows no new dialog, so the latest dialog is still the
		// first one.
		call("authenticationService", "{method:'displaySignIn'}");
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deviceServiceReportsDeviceBillingAndConnectivityChanges() throws Exception
	{
		// The Android ID set here becomes deviceId, and the connected Wi-Fi network makes isOnline
		// true with networkType WIFI.
		Settings.Secure.putString(_context.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		JSONObject device = start("deviceService");
		// deviceName is manufacturer and model joined by a space; purchasing is off while no
		// billing service is installed.
		assertEquals("device1 Android " + Build.VERSION.RELEASE + " " + Build.MANUFACTURER + " " + Build.MODEL + " false true WIFI",
				values(device, "deviceId", "os", "deviceName", "isPurchasingEnabled", "isOnline", "networkType"));

		// Registering a service that answers the billing bind action turns isPurchasingEnabled on
		// at the next handshake.
		ComponentName billing = new ComponentName("com.android.vending", "com.android.vending.Billing");
		_packages.addServiceIfNotPresent(billing);
		_packages.addIntentFilterForService(billing, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
		_bridge.out(READY);
		assertTrue(sent("_initialize", "deviceService").getBoolean("isPurchasingEnabled"));

		// With no active network, a connectivity broadcast pushes an update with isOnline false
		// and networkType UNKNOWN.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		_context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals("false UNKNOWN", values(sent("_update", "deviceService"), "isOnline", "networkType"));
	}

	@Test
	public void configurationServiceReportsVersionsAndAnswersCanOpenUrl() throws Exception
	{
		JSONObject config = start("configurationService");
		// applicationID is the package name, the version reads 1.0, and the third value is the
		// viewer constant.
		assertEquals("pl.selmelor.mojegotowanie 1.0 " + MainApplication.VIEWER_VERSION,
				values(config, "applicationID", "applicationVersion", "adobeApplicationVersion"));

		// A fake activity that handles https VIEW intents in the default category makes https URLs
		// openable; an unknown scheme has no handler and answers false.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		_packages.addActivityIfNotPresent(browser);
		_packages.addIntentFilterForActivity(browser, filter);
		call("configurationService", "{method:'canOpenURL',url:'https://example.com/',callbackId:'c1'}");
		assertEquals("c1 true", values(sent("_update", "configurationService"), "callbackId", "urlCanBeOpened"));
		call("configurationService", "{method:'canOpenURL',url:'nosuch:thing',callbackId:'c2'}");
		assertEquals("c2 false", values(sent("_update", "configurationService"), "callbackId", "urlCanBeOpened"));
		String answered = lastUrl();
		// A call with an empty callbackId gets no answer, so the loaded URL stays as it was.
		call("configurationService", "{method:'canOpenURL',url:'https://example.com/',callbackId:''}");
		assertEquals(answered, lastUrl());
	}

	@Test
	public void analyticsCallsReachTheTrackerLog() throws Exception
	{
		// Only the first three calls produce ANALYTICS lines. A custom event with no variables, an
		// unknown method and a purchase start without an event must only leave bridge log entries.
		start("analyticsService");
		for (String data : new String[] { "'trackPurchaseStart',event:{variables:{entitlementCategory:'single',productId:'p1',customVariable2:'v2'}}}",
				"'trackPurchaseComplete',event:{variables:{productId:'p1',purchasePrice:'9.99'}}}",
				"'trackCustomEvent',event:{analyticsEvent:'customEvent10',variables:{stackId:'s1'}}}",
				"'trackCustomEvent',event:{analyticsEvent:'customEvent11',variables:{}}}",
				"'trackNothing',event:{variables:{}}}",
				"'trackPurchaseStart'}" })
		{
			call("analyticsService", "{method:" + data);
		}
		// entitlementCategory single maps to purchaseType SINGLE and a missing category to
		// UNKNOWN; the other variables follow in the order given.
		assertEquals(List.of("Event FOLIO_PURCHASE_START: purchaseType=SINGLE productId=p1 customVariable2=v2",
				"Event FOLIO_PURCHASE_COMPLETE: purchaseType=UNKNOWN productId=p1 purchasePrice=9.99",
				"Event CUSTOM_EVENT10: stackId=s1"), ShadowLog.getLogsForTag("ANALYTICS").stream().map(item -> item.msg).toList());
		assertTrue(logged("JS_BRIDGE", "not supported by native viewer"));
		assertTrue(logged("JS_BRIDGE", "Method not found on call action"));
	}

	private JSONObject start(String path) throws JSONException
	{
		// The bridge-initialized and ready events go together as one JSON array, and the reply is
		// an _initialize batch whose entry for the path is returned.
		_bridge.out("[{event:{type:'BridgeInitialized',bridgeLocation:'library'}}," + READY + "]");
		return sent("_initialize", path);
	}

	private void call(String destination, String data)
	{
		// Wraps data in one LibraryAPIActions event with a single call action; data must already
		// be object text, because the whole string is parsed as one.
		_bridge.out("{event:{type:'LibraryAPIActions',actions:[{destination:'" + destination + "',action:'call',data:" + data + "}]}}");
	}

	private String lastUrl()
	{
		// Bridge replies are loaded through the main looper, so it is drained before the URL is
		// read.
		ShadowLooper.idleMainLooper();
		return shadowOf(_activity._webView).getLastLoadedUrl();
	}

	private JSONArray sent(String type) throws JSONException
	{
		String url = lastUrl();
		assertTrue(url, url.endsWith(",'" + type + "');})()"));
		// The array is the first argument of b.input. It starts 8 characters after the index of
		// "b.input(" and ends before the last ",'", which opens the type argument.
		return new JSONArray(url.substring(url.indexOf("b.input(") + 8, url.lastIndexOf(",'")));
	}

	/** The update of the message to the path; a message without one (add, remove) itself. */
	private JSONObject sent(String type, String path) throws JSONException
	{
		// Paths must match exactly, so libraryService.folioMap and libraryService.folioMap['b']
		// are told apart; a miss fails and shows the whole batch.
		JSONArray messages = sent(type);
		for (int i = 0; i < messages.length(); i++)
		{
			JSONObject message = messages.getJSONObject(i);
			if (path.equals(message.getString("path")))
			{
				return message.has("update") ? message.getJSONObject("update") : message;
			}
		}
		throw new AssertionError(path + " not in " + messages);
	}

	private static String values(JSONObject json, String... keys)
	{
		// Each value is stringified, so booleans read as true or false and missing keys as null.
		return String.join(" ", Arrays.stream(keys).map(key -> String.valueOf(json.opt(key))).toList());
	}

	private static <T> T graph(Class<T> type)
	{
		return MainApplication.getApplication().getApplicationGraph().get(type);
	}

	private static boolean logged(String tag, String text)
	{
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
	}

	private static Folio folio(String id, ModificationKey key)
	{
		return new Folio(id, key, id.toUpperCase(), Uri.parse("file:///" + id), SupportedOrientations.BOTH, false, null);
	}
}
