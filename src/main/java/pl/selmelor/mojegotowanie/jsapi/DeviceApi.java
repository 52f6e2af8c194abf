/*
 * Reports device and network details to JavaScript as "deviceService". getInitJson sends a
 * snapshot of identifiers, the OS, purchasing availability and connectivity. onActivate subscribes
 * to the network-change signal so that later connectivity changes are pushed through sendUpdate.
 */
package pl.selmelor.mojegotowanie.jsapi;

import android.net.NetworkInfo;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.purchasing.PurchasingServiceFactory;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.NetworkType;
import pl.selmelor.mojegotowanie.utils.NetworkUtils;

@Singleton
public class DeviceApi extends JsApiService {

	DeviceUtils _deviceUtils;
	NetworkUtils _networkUtils;
	PurchasingServiceFactory _purchasingServiceFactory;

	private Signal.Handler<NetworkInfo> _networkChangeHandler = null;

	@Inject
	DeviceApi(DeviceUtils deviceUtils, NetworkUtils networkUtils,
			PurchasingServiceFactory purchasingServiceFactory) {
		_deviceUtils = deviceUtils;
		_networkUtils = networkUtils;
		_purchasingServiceFactory = purchasingServiceFactory;
	}

	@Override
	public String getName() {
		return "deviceService";
	}

	@Override
	protected JSONObject getInitJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			JSONObject update = new JSONObject();
			json.put("path", this.getName());

			update.put("deviceId", _deviceUtils.getDeviceId());
			update.put("os", "Android " + Build.VERSION.RELEASE);
			update.put("deviceName", _deviceUtils.getDeviceName());
			// Purchasing counts as enabled exactly when the factory returns a non-null service.
			update.put("isPurchasingEnabled",
					_purchasingServiceFactory.getPurchasingService() != null);
			// The snapshot takes isOnline and the network type from NetworkUtils separately, while
			// change updates derive both from the dispatched NetworkInfo.
			update.put("isOnline", _networkUtils.isOnline());
			update.put("networkType", NetworkType.getNetworkType(
					_networkUtils.getNetworkInfo()).toString());
			// The visitor id is the same value as deviceId.
			update.put("omnitureVisitorId", _deviceUtils.getDeviceId());

			json.put("update", update);

		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			json = null;
		}
		return json;
	}

	@Override
	public JSONObject onActivate() {
		_networkChangeHandler = new Signal.Handler<NetworkInfo>() {
			@Override
			public void onDispatch(NetworkInfo networkInfo) {
				JSONObject json = new JSONObject();
				JSONObject update = new JSONObject();
				// Online here means a non-null NetworkInfo that reports connected; when offline
				// the type is forced to UNKNOWN, so a null info gives an update with UNKNOWN's
				// string as networkType and isOnline false.
				boolean isOnline = (networkInfo != null && networkInfo
						.isConnected());
				try {
					update.put(
							"networkType",
							isOnline ? NetworkType.getNetworkType(networkInfo)
									.toString() : NetworkType.UNKNOWN
									.toString());
					update.put("isOnline", isOnline);
					json.put("update", update);
				} catch (JSONException e) {
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
				// The update is sent even after a JSONException, possibly missing fields, and
				// unlike the snapshot it has no "path" key.
				sendUpdate(json);
			}
		};
		_networkUtils.getNetworkChangedSignal()
				.add(_networkChangeHandler);
		return super.onActivate();
	}
}
