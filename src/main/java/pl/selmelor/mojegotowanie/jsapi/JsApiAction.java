package pl.selmelor.mojegotowanie.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent by the page: {"destination": service name, "action": "add"|"call", "data": {...}}.
 * A missing "data" reads as an empty object.
 */
public class JsApiAction
{
	public String action;
	public JSONObject data;
	private String _destination;

	public JsApiAction(JSONObject json) throws JSONException
	{
		_destination = json.getString("destination");
		action = json.getString("action");
		JSONObject data = json.optJSONObject("data");
		this.data = data != null ? data : new JSONObject();
	}

	public String getDestination()
	{
		return _destination;
	}
}
