/*
 * Shows one folio full screen. onCreate finds the folio either by id in the library model or by
 * reading a manifest from a directory URI, and checks that its orientation can be shown. It then
 * builds the HUD and folio view controllers, wires gestures and navigation signals, and starts a
 * background parse. The parse operation is shared by onCreate, its completion handler and
 * onDestroy, and each touches it only while holding _folioParseOperationLock. If the device
 * orientation must change first, onCreate stops after requesting it. Later orientation mismatches,
 * with the screen on and unlocked, recreate the activity, and onDestroy releases controllers,
 * resources and handlers.
 */
package pl.selmelor.mojegotowanie.folioview;

import static pl.selmelor.mojegotowanie.debug.log.DpsLogCategory.ACTIVITY;
import static pl.selmelor.mojegotowanie.debug.log.DpsLogCategory.DATABASE;
import static pl.selmelor.mojegotowanie.debug.log.DpsLogCategory.FOLIO_CONTROLLER;
import static pl.selmelor.mojegotowanie.debug.log.DpsLogCategory.FOLIO_VIEW;
import static pl.selmelor.mojegotowanie.debug.log.DpsLogCategory.FOLIO_VIEWMODEL;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.sql.SQLException;

import javax.inject.Inject;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.R;
import pl.selmelor.mojegotowanie.content.ContentFactory;
import pl.selmelor.mojegotowanie.content.MediaPlaybackManager;
import pl.selmelor.mojegotowanie.content.RendererFactory;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.foliomodel.parser.FolioReaderException;
import pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader;
import pl.selmelor.mojegotowanie.folioview.controller.FolioViewController;
import pl.selmelor.mojegotowanie.folioview.controller.HudViewController;
import pl.selmelor.mojegotowanie.folioview.controller.NavigationController;
import pl.selmelor.mojegotowanie.folioview.controller.ViewControllerFactory;
import pl.selmelor.mojegotowanie.folioview.gesture.FolioViewGestureDetector;
import pl.selmelor.mojegotowanie.folioview.gesture.FolioViewGestureListener;
import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;
import pl.selmelor.mojegotowanie.folioview.view.FolioDrawerLayout;
import pl.selmelor.mojegotowanie.image.BitmapFactory;
import pl.selmelor.mojegotowanie.image.BitmapPool;
import pl.selmelor.mojegotowanie.library.model.LibraryModel;
import pl.selmelor.mojegotowanie.library.operation.FolioParse;
import pl.selmelor.mojegotowanie.library.operation.Operation;
import pl.selmelor.mojegotowanie.library.operation.OperationFactory;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.model.ContentImpl;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.Orientation;
import pl.selmelor.mojegotowanie.model.ScrollPosition;
import pl.selmelor.mojegotowanie.pdf.PdfManager;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.DpsActivity;
import pl.selmelor.mojegotowanie.utils.ModificationKey;
import pl.selmelor.mojegotowanie.utils.StorageLocation;
import pl.selmelor.mojegotowanie.utils.StorageUtils;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

@SuppressLint("NewApi")
public class FolioActivity extends DpsActivity {
	/**
	 * The injected fields are filled in the constructor from the application graph, so they are
	 * usable from onCreate on. Package-private visibility lets the injection adapter in this
	 * package assign them.
	 */
	@Inject DeviceUtils _deviceUtils;
	@Inject NavigationController _navigationController;
	@Inject ContentFactory _contentFactory;
	@Inject FolioXmlReader _folioXmlReader;
	@Inject ViewControllerFactory _controllerFactory;
	@Inject LibraryModel _libraryModel;
	@Inject OperationFactory _operationFactory;
	@Inject BackgroundExecutor _executor;

	@Inject
	FolioViewModel _viewModel;
	@Inject
	RendererFactory _rendererFactory;
	@Inject
	BitmapFactory _bitmapFactory;
	@Inject
	BitmapPool _bitmapPool;
	@Inject
	PdfManager _pdfManager;
	@Inject
	MediaPlaybackManager _mediaPlaybackManager;
	@Inject
	PersistenceManager _persistenceManager;
	@Inject
	ThreadUtils _threadUtils;
	@Inject
	StorageUtils _storageUtils;

	@Inject
	FolioViewGestureDetector _gestureDetector;
	@Inject
	FolioViewGestureListener _gestureListener;

	/**
	 * Created only when onCreate gets past the orientation checks. It stays null otherwise, which
	 * is why the menu and onDestroy test it before use.
	 */
	private FolioViewController _folioViewController;
	/**
	 * Created in onCreate as soon as a viewable folio is found, before any orientation check, so
	 * it exists even when onCreate returns early to wait for rotation.
	 */
	private HudViewController _hudController;
	/**
	 * The running lazy parse, or null once it has completed or been cancelled. It is read and
	 * written only while holding _folioParseOperationLock.
	 */
	private FolioParse _folioParseOperation;
	private final Object _folioParseOperationLock = new Object();

	/**
	 * Runs when the parse operation signals that its work is done. It reads the folio id for the
	 * log, then clears the shared field under the lock so onDestroy will not cancel an operation
	 * that has already ended. It is registered with addOnce.
	 */
	private final Signal.Handler<Operation<FolioParse.Progress>> _folioParseHandler = new Signal.Handler<Operation<FolioParse.Progress>>() {
		public void onDispatch(Operation<FolioParse.Progress> operation) {
			String folioId = null;
			synchronized (_folioParseOperationLock) {
				if (_folioParseOperation != null) {
					folioId = _folioParseOperation.getFolioId();
				}
				_folioParseOperation = null;
			}

			DpsLog.d(FOLIO_VIEW, "Lazy parse of %s completed!", (folioId == null) ? "<unknown>" : folioId);

			// A parse failure ends the activity through postParseError. A successful parse only
			// produces the log line above.
			Throwable error = operation.getThrowable();
			if (error != null) {
				postParseError(error);
			}
		}
	};


	public FolioActivity() {
		// Injecting here, rather than in onCreate, guarantees that every @Inject field is set
		// before any lifecycle callback runs.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Folio folio = getFolioFromExtras(getIntent().getExtras());
		// A folio that cannot be found, or that exists but is not viewable, closes the activity
		// before any controller is created.
		if (folio == null || !folio.isViewable()) {
			DpsLog.e(FOLIO_VIEW, "Failed to load a folio from the Activity extras");
			finish();
			return;
		}

		// Stored first because the orientation query below and the storage handler read the folio
		// back from the view model.
		_viewModel.setCurrentFolio(folio);

		// Closes the activity when storage changes leave the folio's volume missing or not
		// writable. It is removed again in onDestroy.
		_storageChangedHandler = new Signal.Handler<Void>() {
			@Override public void onDispatch(Void unused) {
				Folio folio = _viewModel.getCurrentFolio();
				if(folio != null) {
					StorageLocation location = _storageUtils.getLocation(folio.getVolumeId());
					if(location == null || !location.canWrite()) {
						DpsLog.e(FOLIO_VIEW, "Storage location removed");
						finish();
					}
				}
			}
		};
		_storageUtils.getStorageChangedSignal().add(_storageChangedHandler);

		_hudController = _controllerFactory.createHudViewController(this, folio);
		_hudController.hideHud();

		// NONE means the folio supports no orientation this device can use, so the user gets a
		// toast and the activity finishes.
		SupportedOrientations requestedOrientation = _viewModel.getOrientationToRequest();
		if (requestedOrientation == SupportedOrientations.NONE) {
			DpsLog.toast(FOLIO_VIEW, getString(R.string.folio_unsupported_orientation));
			finish();
			return;
		}

		// Example: a PORTRAIT_ONLY folio opened while the device is in landscape sets
		// _activityNeedsRotation to true. Any requested value other than the two
		// single-orientation cases leaves the flag false.
		Orientation deviceOrientation=_deviceUtils.getCurrentOrientation();
		
		if(requestedOrientation == SupportedOrientations.PORTRAIT_ONLY ) {
			_activityNeedsRotation = (deviceOrientation == Orientation.LANDSCAPE);
		}
		else if(requestedOrientation == SupportedOrientations.LANDSCAPE_ONLY) {
			_activityNeedsRotation = (deviceOrientation == Orientation.PORTRAIT);
		}
		
		
		// The orientation is requested even when no rotation is needed, which pins the activity to
		// the folio's supported orientation.
		_deviceUtils.setRequestedOrientation(this, requestedOrientation, true);

		if (_activityNeedsRotation) {
			// Quit early as we need to rerun onCreate with the new orientation
			return;
		}

		// Set the volume control stream type for the folio. This will make the
		// volume
		// Rocker change the video volume rather than the ringback volume
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Everything from here on runs only when the device already has the right orientation.
		_navigationController.setCurrentFolio(folio);

		// listen to backstack changes in order to update the 'back' button
		// state.
		_navigationController.getNewPositionSavedSignal().add(_backStackSavedHandler);
		_navigationController.getNavigatedBackSignal().add(_navigatedBackHandler);
		_folioViewController = _controllerFactory.createFolioController(folio, this);

		// While of type View, the root view returned from the controller is actually
		// of type FolioDrawerLayout
		_contentView = (FolioDrawerLayout) _folioViewController.getView();
		setContentView(_contentView);

		// Records the orientation the layout was built for. shouldRecreate compares it with the
		// live device orientation.
		_viewModel.setCurrentOrientation(deviceOrientation);

		_gestureListener.setRoot(_contentView);
		// Receives taps that the gesture listener did not handle. A single tap closes any open
		// soft keyboard and toggles the HUD. Double taps return false so they pass on unconsumed.
		_gestureListener.setUnhandledOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// User tapped the screen, if a soft keyboard is open, dismiss it now.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus != null) {
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					focus.clearFocus();
				}

				boolean handled = false;
				if (_hudController != null) {
					if(_hudController.hudIsVisible()) {
						_hudController.hideHud();
					} 
					else {
						_hudController.showHud();
					}
					handled = true;
				}
				return handled;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return false;
			}
		});

		String folioId = folio.getId();
		// Chooses the article the parse starts from. With a BEGINNING position, a right-bound
		// folio of 12 articles starts at index 11 and a left-bound one at 0. Any other position
		// uses its stored focus index.
		int folioInitPosition = (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) ? (folio.isRightBinding() ? folio.getArticles().size() - 1 : 0) : folio.getScrollPosition().getFocusIndex();

		// Any earlier parse is cancelled before a new one replaces it. The completion handler is
		// attached before start so that the completion signal cannot fire unobserved. A
		// DoubleStartException is only logged, and the operation stays stored.
		synchronized(_folioParseOperationLock) {
			if(_folioParseOperation != null) {
				_folioParseOperation.cancel();
				_folioParseOperation = null;
			}
			_folioParseOperation = _operationFactory.createFolioParse(folio, folioInitPosition);
			_folioParseOperation.getWorkDoneSignal().addOnce(_folioParseHandler);

			DpsLog.d(FOLIO_VIEW, "Kicking off lazy parse of %s...", folioId);
			try {
				_folioParseOperation.start(_executor);
			} catch (Operation.DoubleStartException e) {
				DpsLog.e(FOLIO_VIEW, e);
			}
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		// The HUD is hidden on each resume. If the device was rotated while this activity was
		// away, the activity is rebuilt.
		_hudController.hideHud();
		
		if (this.shouldRecreate()) {
			this.recreateActivity();
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// not saving this data here... the folio model is persisted in onPause
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All touch events go through the injected gesture detector; its result is returned as the
		// handled flag.
		return _gestureDetector.onTouchEvent(event);
	}

	private Folio getFolioFromExtras(Bundle extras) {
		if (extras == null) {
			DpsLog.e(FOLIO_CONTROLLER, "Bundle extras are null. Arguments are required to start the folio activity");
			return null;
		}

		String folioId = extras.getString("folioId");
		if(folioId != null) {
			return _libraryModel.getFolios().get(folioId);
		}

		Object folioDirExtra = extras.get("folio_dir");
		if (folioDirExtra == null) {
			DpsLog.e(FOLIO_CONTROLLER, "Folio root directory was null");
			return null;
		}

		Object schemeExtra = extras.get("folio_scheme");
		String scheme = (schemeExtra instanceof String) ? (String) schemeExtra : "file";

		Object manifestExtra = extras.get("folio_manifest");
		String manifest = (manifestExtra instanceof String) ? (String) manifestExtra : "Folio.xml";

		// A Uri extra is used directly. Any other value is turned into text and prefixed with the
		// scheme.
		Uri root = (folioDirExtra instanceof Uri) ? (Uri) folioDirExtra : Uri.parse(scheme + "://" + folioDirExtra.toString());
		Uri manifestUri = Uri.withAppendedPath(root, manifest);

		Context context = getApplicationContext();
		Folio folio = null;
		try {
			InputStream is = context.getContentResolver().openInputStream(manifestUri);
			folio = _folioXmlReader.readTopLevelFolioXml(is, root);

			// A folio read from a directory was never installed through the library. The key read
			// by reflection unlocks the setters that mark it installed, viewable and on the
			// "internal" volume, and mark each of its parts installed. Any failure in this block
			// discards the folio.
			try {
				// The modification key is only reachable through reflection
				Field keyField = ContentImpl.class.getDeclaredField("modificationKey");
				keyField.setAccessible(true);
				ModificationKey key = (ModificationKey) keyField.get(folio);
				
				folio.setInstalled(key, true);
				folio.setViewable(key, true);
				folio.setVolumeId(key, "internal");
				
				for(String partId : folio.getPartsMap().keySet())
					folio.getPartsMap().get(partId).setInstalled(key, true);
				
			} catch (Exception e) {
				DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
				folio = null;
			}
		} catch (FolioReaderException exception) {
			folio = null;
		} catch (FileNotFoundException e) {
			DpsLog.e(DpsLogCategory.FOLIO_VIEW, e);
			folio = null;
		}
		return folio;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// FLAG_FULLSCREEN is added only when the window gains focus while the HUD is hidden.
		if (hasFocus && ! _hudController.hudIsVisible()) {
			// The activity has become visible (it is now "resumed"). And the hud is hidden now.
			// When we are in fullscreen mode, the screen shall not, at any time, contain
			// any status bars that are not overlapping the content. That is why we set it here.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The folio is saved on the background executor so that database work stays off the UI
		// thread. An SQLException is logged and not rethrown.
		final Folio folio = _viewModel.getCurrentFolio();
		if (folio != null) {
			_executor.execute( new Runnable(){
				@Override public void run(){
					DpsLog.d(FOLIO_VIEWMODEL, "Persisting folio model for folio view: id = %s", folio.getId());
					try {
						folio.persist();
					} catch (SQLException e) {
						DpsLog.e(DATABASE, e);
					}
				}
			});
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//If rotation or memory destroying activity.
		if (isFinishing() || isChangingConfigurations()) {
			synchronized (_folioParseOperationLock) {
				if(_folioParseOperation != null) {
					_folioParseOperation.cancel();
					_folioParseOperation = null;
				}
			}

			if (_folioViewController != null) {
				_folioViewController.onDestroy();
				_folioViewController = null;
			}

			// Release all remaining resources
			_rendererFactory.releaseResources();
			_bitmapFactory.releaseResources(false);

			_viewModel.setCurrentFolio(null);
			_viewModel.setCurrentOrientation(null);

			// Clean up signals if we didn't rotate devices.
			if (!_activityNeedsRotation) {
				_navigationController.getNewPositionSavedSignal().remove(_backStackSavedHandler);
				_navigationController.getNavigatedBackSignal().remove(_navigatedBackHandler);
			}

			_storageUtils.getStorageChangedSignal().remove(_storageChangedHandler);
		}
	}

	/**
	 * Set only in onCreate. It stays false unless the folio is limited to one orientation that
	 * differs from the device's current one.
	 */
	private boolean _activityNeedsRotation = false;

	private FolioDrawerLayout _contentView = null;
	/**
	 * Null until onCreateOptionsMenu runs with a folio controller present. The navigation handlers
	 * update it afterwards.
	 */
	private MenuItem _backButton = null;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only once the folio view exists. Removing menu_info means the
		// menu_info case in onOptionsItemSelected cannot be reached from this menu.
		if (_folioViewController != null) {
			getMenuInflater().inflate(R.menu.folioview, menu);

			menu.removeItem(R.id.menu_info);
			_backButton = menu.findItem(R.id.menu_back);
			// The back item is visible only while the navigation controller has an earlier reading
			// position to return to.
			_backButton.setVisible(_navigationController.canGoToPreviousReadingPosition());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handled items return true. Unknown ids fall through to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				_navigationController.gotoLibrary();
				break;
			case R.id.menu_back:
				_navigationController.goToLastSavedPosition();
				break;
			case R.id.menu_info:
				showAboutDialog();
				break;
			case R.id.menu_articles:
				toggleToc();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onNewIntent()", getClass().getSimpleName(), Integer.toHexString(hashCode()));
		Bundle extras = intent.getExtras();
		Folio newFolio = getFolioFromExtras(extras);

		// The new folio is compared with the current one by reference. Either a different folio or
		// the isResetActivity flag replaces the intent and rebuilds the activity, so onCreate
		// reads the new extras.
		boolean resetActivity = extras != null && extras.getBoolean("isResetActivity");
		// If a new folio is pushed into this activity
		// and it's not the same one we already have
		// then change the intent and recreate then this activity
		if ((newFolio != null && newFolio != _viewModel.getCurrentFolio()) || resetActivity) {
			setIntent(intent);
			recreate();
		}
	}

	/**
	 * Runs on every saved navigation position. It shows the back item on the UI thread, and does
	 * nothing if the menu has not been created yet.
	 */
	private final Signal.Handler<Void> _backStackSavedHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void unused) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (_backButton != null && ! _backButton.isVisible()) {
						_backButton.setVisible(true);
					}
				}
			});
		}
	};

	/**
	 * After a back navigation, the back item is hidden once no earlier position remains, and the
	 * HUD timer is restarted, both on the UI thread.
	 */
	private final Signal.Handler<Void> _navigatedBackHandler = new Signal.Handler<Void>() {
		@Override
		public void onDispatch(Void unused) {
			_threadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (! _navigationController.canGoToPreviousReadingPosition()) {
						_backButton.setVisible(false);
					}
					_hudController.startHudTimer();
				}
			});
		}
	};

	private Signal.Handler<Void> _storageChangedHandler = null;

	/**
	 * Runs on the UI thread, shows the folio_unsupported_orientation message for any parse error,
	 * and closes the activity.
	 */
	private void postParseError(Throwable e) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DpsLog.toast(FOLIO_VIEW, getString(R.string.folio_unsupported_orientation));
				finish();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DpsLog.d(DpsLogCategory.ACTIVITY, "%s@%s - onConfigurationChanged()", getClass().getSimpleName(), Integer.toHexString(hashCode()));

		super.onConfigurationChanged(newConfig);

		// Uses the same test as onResume, so a rotation while the screen is on and unlocked
		// rebuilds the layout.
		if(this.shouldRecreate()) {
			recreateActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the table of contents instead of opening the options menu.
		// Other keys get default handling.
		switch(keyCode) {
			case KeyEvent.KEYCODE_MENU:
				// toggle toc here
				toggleToc();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens or closes the left drawer depending on its current state. The HUD is hidden in either
	 * case, even when the content view does not exist yet.
	 */
	private void toggleToc() {
		if (_contentView != null) {
			if (_contentView.isDrawerOpen(Gravity.LEFT)) {
				_contentView.closeDrawer(Gravity.LEFT);
			} else {
				_contentView.openDrawer(Gravity.LEFT);
			}
		}
		_hudController.hideHud();
	}

	private void showAboutDialog() {
		Folio folio = _viewModel.getCurrentFolio();
		if (folio != null) {
			// Shows the folio and the focused article by their local storage ids. The article is
			// picked by the stored focus index.
			String message = "Folio ID: " + folio.getLocalStorageId() + "\n";
			int index = folio.getScrollPosition().getFocusIndex();
			Article article = folio.getArticles().get(index);
			message += "Article ID: " + article.getLocalStorageId();

			// The dialog is attached to whatever activity MainApplication reports as current, not
			// necessarily this one.
			Activity currentActivity = MainApplication.getCurrentActivity();
			if (currentActivity != null) {
				new AlertDialog.Builder(currentActivity).setMessage(message).setPositiveButton(R.string.button_oktitle, null).show();
			} else {
				DpsLog.e(ACTIVITY, "Cannot show about dialog because the currentActivity is null");
			}
		}
	}
	/**
	 * Compares the device orientation with the one recorded in the view model. It gives false once
	 * onDestroy has cleared that value while the device still reports one.
	 */
	private boolean isDisplayedFolioOrientationMatchDeviceOrientation(){
		Orientation folioOrientation = _viewModel.getCurrentOrientation();
		return (_deviceUtils.getCurrentOrientation() == folioOrientation);
	}
	/**
	 * Example: a folio laid out in landscape, with the device now in portrait, the screen on and
	 * the keyguard not showing, gives true. A locked or dark screen never triggers a rebuild.
	 */
	private boolean shouldRecreate(){
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		return !isActivityPaused() && pm.isScreenOn() && !isDisplayedFolioOrientationMatchDeviceOrientation();
	}
	private void recreateActivity(){
		// Hands the recreate call to _threadUtils instead of running it inside the current
		// lifecycle callback.
		_threadUtils.postOnUiThread(new Runnable(){
			@Override
			public void run(){
				recreate();
			}
		}, 1L, false);
	}
	private boolean isActivityPaused(){
		// Here the activity counts as paused whenever the keyguard is in restricted input mode,
		// regardless of its own lifecycle state.
		KeyguardManager km = (KeyguardManager) MainApplication.getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
		return km.inKeyguardRestrictedInputMode();
	}
}
