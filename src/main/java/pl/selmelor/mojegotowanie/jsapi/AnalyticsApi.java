/*
 * Bridges analytics calls from JavaScript to TrackerService under the name "analyticsService".
 * getInitJson announces only the path. call reads the method name plus an event object and its
 * variables, then forwards a purchase-start, a purchase-complete or one of ten custom events to
 * the tracker. Custom event names are resolved by getCustomEventType, and unknown method names and
 * malformed payloads are logged and dropped rather than thrown back to the caller.
 */
package pl.selmelor.mojegotowanie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.analytics.PurchaseType;
import pl.selmelor.mojegotowanie.analytics.TrackEventType;
import pl.selmelor.mojegotowanie.analytics.TrackerService;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;

@Singleton
public class AnalyticsApi extends JsApiService {
	@Override
	public String getName() {
		return "analyticsService";
	}

	TrackerService _trackerService;

	@Inject
	AnalyticsApi(TrackerService trackerService) {
		_trackerService = trackerService;
	}

	@Override
	protected JSONObject getInitJson() {
		// Produces {"path":"analyticsService"} with no update block; a JSONException is logged and
		// the method returns null.
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("path", this.getName());
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			json = null;
		}
		return json;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			// getString and getJSONObject throw when a key is missing, so "method", "event" and
			// "event.variables" are all required. Because they are read before the method is
			// matched, a payload without them is logged as "Method not found" even when the method
			// name is also unknown.
			String method = action.data.getString("method");
			JSONObject event = action.data.getJSONObject("event");
			JSONObject eventVars = event.getJSONObject("variables");
			
			if (method.equals("trackPurchaseStart")) {
				// Every variable is read with optString, so a missing field becomes an empty
				// string rather than an error; this start event passes an empty string where the
				// completion call passes purchasePrice.
				_trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START, PurchaseType.fromString(eventVars.optString("entitlementCategory")), eventVars.optString("productId"), "", eventVars.optString("folioManifestId"), "", null, null, eventVars.optString("screenId"), eventVars.optString("stackId"), eventVars.optString("stackTitle"),eventVars.optString("customVariable1"), eventVars.optString("customVariable2"),eventVars.optString("customVariable3"), eventVars.optString("customVariable4"), eventVars.optString("customVariable5"),eventVars.optString("customVariable6"), eventVars.optString("customVariable7"),eventVars.optString("customVariable8"), eventVars.optString("customVariable9"), eventVars.optString("customVariable10"));
			}
			else if (method.equals("trackPurchaseComplete")) {
				_trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE, PurchaseType.fromString(eventVars.optString("entitlementCategory")), eventVars.optString("productId"), "", eventVars.optString("folioManifestId"), eventVars.optString("purchasePrice"), null, null, eventVars.optString("screenId"), eventVars.optString("stackId"), eventVars.optString("stackTitle"),eventVars.optString("customVariable1"), eventVars.optString("customVariable2"),eventVars.optString("customVariable3"), eventVars.optString("customVariable4"), eventVars.optString("customVariable5"),eventVars.optString("customVariable6"), eventVars.optString("customVariable7"),eventVars.optString("customVariable8"), eventVars.optString("customVariable9"), eventVars.optString("customVariable10"));
			}
			else if (method.equals("trackCustomEvent")) {
				// The custom event name comes from the event object itself, not from its
				// variables; an unrecognised name yields null and the event is dropped without a
				// warning.
				TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
				if(eventType != null) {
					_trackerService.trackCustom(eventType, eventVars.optString("productId"), eventVars.optString("folioManifestId"), eventVars.optString("purchasePrice"), eventVars.optString("screenId"), eventVars.optString("stackId"), eventVars.optString("stackTitle"),eventVars.optString("customVariable1"), eventVars.optString("customVariable2"),eventVars.optString("customVariable3"), eventVars.optString("customVariable4"), eventVars.optString("customVariable5"),eventVars.optString("customVariable6"), eventVars.optString("customVariable7"),eventVars.optString("customVariable8"), eventVars.optString("customVariable9"), eventVars.optString("customVariable10"));
				}
			}
			else {
				// Reached only after the event and its variables parsed, so this warning means the
				// method name alone was not recognised.
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}
	
	/**
	 * Maps the exact, case-sensitive names "customEvent1" to "customEvent10" onto the matching
	 * TrackEventType; for example "customEvent3" gives CUSTOM_EVENT3, while null, "CustomEvent3"
	 * or "customEvent11" give null.
	 */
	private TrackEventType getCustomEventType(String eventType) {
		TrackEventType resultEvent = null;
		
		if(eventType != null) {
			if(eventType.equals("customEvent1")) {
				resultEvent = TrackEventType.CUSTOM_EVENT1;
			}
			else if(eventType.equals("customEvent2")) {
				resultEvent = TrackEventType.CUSTOM_EVENT2;
			}
			else if(eventType.equals("customEvent3")) {
				resultEvent = TrackEventType.CUSTOM_EVENT3;
			}
			else if(eventType.equals("customEvent4")) {
				resultEvent = TrackEventType.CUSTOM_EVENT4;
			}
			else if(eventType.equals("customEvent5")) {
				resultEvent = TrackEventType.CUSTOM_EVENT5;
			}
			else if(eventType.equals("customEvent6")) {
				resultEvent = TrackEventType.CUSTOM_EVENT6;
			}
			else if(eventType.equals("customEvent7")) {
				resultEvent = TrackEventType.CUSTOM_EVENT7;
			}
			else if(eventType.equals("customEvent8")) {
				resultEvent = TrackEventType.CUSTOM_EVENT8;
			}
			else if(eventType.equals("customEvent9")) {
				resultEvent = TrackEventType.CUSTOM_EVENT9;
			}
			else if(eventType.equals("customEvent10")) {
				resultEvent = TrackEventType.CUSTOM_EVENT10;
			}
		}
		
		return resultEvent;
	}
}
