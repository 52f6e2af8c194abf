/*
 * Exposes sign-in state to JavaScript as "authenticationService". onActivate subscribes to the
 * provider's authentication signal and, when the provider is an EntitlementService, to its token
 * signal; both push JSON built by getUpdateJson through sendUpdate. getInitJson reports the
 * current state, and call handles only "displaySignIn".
 */
package pl.selmelor.mojegotowanie.jsapi;

import android.app.Activity;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.LibraryActivity;
import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.auth.AuthenticationProvider;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.entitlement.EntitlementService;
import pl.selmelor.mojegotowanie.signal.Signal;

@Singleton
public class AuthenticationApi extends JsApiService {
	private Signal.Handler<Boolean> _authenticationChangedHandler = null;
	private Signal.Handler<String> _tokenChangedHandler = null;

	private AuthenticationProvider _authenticationProvider;

	@Override
	public String getName() {
		return "authenticationService";
	}

	@Inject
	AuthenticationApi(AuthenticationProvider authenticationProvider) {
		_authenticationProvider = authenticationProvider;
	}

	@Override
	public JSONObject onActivate() {
		// Each dispatch carries the new authenticated flag, so the pushed update includes
		// isUserAuthenticated, userName and token.
		_authenticationChangedHandler = new Signal.Handler<Boolean>() {
			@Override
			public void onDispatch(Boolean isUserAuthenticated) {
				try {
					sendUpdate(getUpdateJson(null, isUserAuthenticated));
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
		_authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

		// registering only if available. Currently, only entitlement service can
		// receive token
		if (_authenticationProvider instanceof EntitlementService) {
			_tokenChangedHandler = new Signal.Handler<String>() {
				@Override
				public void onDispatch(String token) {
					try {
						// The dispatched token is ignored; the current token is reread from the
						// service and passed with a null flag, so this update holds only "token".
						sendUpdate(getTokenUpdateJson(null));
					} catch (JSONException e) {
						DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
					}
				}
			};

			((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
		}
		return super.onActivate();
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject json = null;

		try {
			json = getUpdateJson(this.getName(), _authenticationProvider.isAuthenticated());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
		}
		return json;
	}

	@Override
	protected void call(JsApiAction action) {
		String method;
		try {
			method = action.data.getString("method");

			if (method.equals("displaySignIn") && !_authenticationProvider.isAuthenticated()) {
				final Activity currentActivity = MainApplication.getCurrentActivity();

				if (currentActivity instanceof LibraryActivity) {
					// The sign-in screen opens through runOnUiThread so it runs on Android's main
					// thread; if the current activity is not a LibraryActivity, or the user is
					// already signed in, nothing happens and nothing is logged.
					currentActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((LibraryActivity) currentActivity).showAuthentication();
						}
					});
				}

			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

	private JSONObject getTokenUpdateJson(String callbackId) throws JSONException {
		return getUpdateJson(callbackId, null);
	}

	/**
	 * Builds {"path": callbackId, "update": {...}}; org.json drops a key put with a null value, so
	 * a null callbackId leaves path out. A null flag omits isUserAuthenticated and userName. token
	 * and userName become "" when they are null or when the provider is not an EntitlementService,
	 * e.g. a signed-out plain provider gives update
	 * {"isUserAuthenticated":false,"userName":"","token":""}.
	 */
	private JSONObject getUpdateJson(String callbackId, Boolean isUserAuthenticated) throws JSONException {
		String userName = null;
		String token = null;

		JSONObject json = new JSONObject();
		JSONObject update = new JSONObject();

		if (_authenticationProvider instanceof EntitlementService) {
			token = ((EntitlementService) _authenticationProvider).getToken();
			userName = ((EntitlementService) _authenticationProvider).getUserName();
		}

		json.put("path", callbackId);

		if (isUserAuthenticated != null) {
			update.put("isUserAuthenticated", isUserAuthenticated);
			update.put("userName", userName != null ? userName : "");
		}

		update.put("token", token != null ? token : "");

		json.put("update", update);

		return json;
	}
}
