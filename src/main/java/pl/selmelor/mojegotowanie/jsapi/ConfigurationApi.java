/*
 * Answers JavaScript configuration queries as "configurationService". getInitJson sends the
 * application id and version data once, and call supports a single method, "canOpenURL", which
 * asks ExternalIntentHandler whether a URL can be handled and replies under the caller's callback
 * id.
 */
package pl.selmelor.mojegotowanie.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.ExternalIntentHandler;

public class ConfigurationApi extends JsApiService {
	
	private DeviceUtils _deviceUtils;
	private ExternalIntentHandler _externalIntentHandler;

	@Inject
	public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler) {
		_deviceUtils = deviceUtils;
		_externalIntentHandler = externalIntentHandler;
	}
	
	@Override
	public String getName() {
		return "configurationService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			JSONObject update = new JSONObject();

			json.put("path", this.getName());
			
			update.put("applicationID", _deviceUtils.getApplicationId());
			update.put("applicationVersion", _deviceUtils.getMarketingVersion());
			update.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
			
			json.put("update", update);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			json = null;
		}
		return json;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			String method = action.data.getString("method");
			if (method.equals("canOpenURL")) {
				// getString throws when "url" or "callbackId" is absent, so such a request ends in
				// the logged warning and no reply is sent.
				String urlToOpen = action.data.getString("url");
				String callbackId = action.data.getString("callbackId");
				
				// An empty url or callbackId also sends nothing, so the JavaScript side receives
				// no answer in either case.
				if (!Strings.isNullOrEmpty(urlToOpen) && !Strings.isNullOrEmpty(callbackId)) {
					JSONObject json = new JSONObject();
					JSONObject update = new JSONObject();
										
					// The reply carries no "path" key; the callbackId inside "update" is what ties
					// it to the request.
					update.put("callbackId", callbackId);
					update.put("urlCanBeOpened", canUrlBeOpened(urlToOpen));
					
					json.put("update", update);
					
					sendUpdate(json);
				}
			}
			else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	/**
	 * Any exception from parsing or from canHandleUri is swallowed and reported as false, so the
	 * reply always holds a boolean.
	 */
	private boolean canUrlBeOpened(String urlToOpen) {
		boolean urlCanBeOpened = false;
			
		try {
			Uri uri = Uri.parse(urlToOpen);
			urlCanBeOpened = _externalIntentHandler.canHandleUri(uri);
		} catch(Exception e) {
			// an unparsable or unhandled URL is reported as not openable
		}
		
		return urlCanBeOpened;
	}
}
