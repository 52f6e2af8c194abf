package pl.selmelor.mojegotowanie.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;

/**
 * A service the page is told of by its name alone; it serves no actions.
 */
public abstract class PlainJsApiService extends JsApiService
{
	@Override
	protected JSONObject getInitJson()
	{
		JSONObject json = null;
		try
		{
			json = new JSONObject();
			json.put("path", getName());
		}
		catch (JSONException e)
		{
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
			json = null;
		}
		return json;
	}
}
