package pl.selmelor.mojegotowanie.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.model.ContentImpl;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.signal.Signal;

/**
 * A service that sends folios to the page: each folio whose signals are added sends its JSON
 * through sendFolioUpdate when it changes. Null folios are ignored.
 */
public abstract class FolioApiService extends JsApiService
{
	private Signal.Handler<ContentImpl> _folioChangedHandler = null;

	/** Creates the change handler; runs before any folio signals are added. */
	protected void init()
	{
		_folioChangedHandler = new Signal.Handler<ContentImpl>()
		{
			@Override
			public void onDispatch(ContentImpl content)
			{
				Folio folio = (Folio) content;
				try
				{
					sendFolioUpdate(getFolioJson(folio), folio);
				}
				catch (JSONException e)
				{
					DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
				}
			}
		};
	}

	protected void addFolioSignals(Folio folio)
	{
		if (folio != null)
		{
			folio.getChangedSignal().add(_folioChangedHandler);
		}
	}

	protected void removeFolioSignals(Folio folio)
	{
		if (folio != null)
		{
			folio.getChangedSignal().remove(_folioChangedHandler);
		}
	}

	/**
	 * {"id", "title", "isInstalled", "isViewable", "volumeId" (absent when none), "scrollPosition"
	 * (the focus index)}; null for a null folio.
	 */
	protected JSONObject getFolioJson(Folio folio) throws JSONException
	{
		if (folio == null)
		{
			return null;
		}
		JSONObject json = new JSONObject();
		json.put("id", folio.getId());
		json.put("title", folio.getTitle());
		json.put("isInstalled", folio.isInstalled());
		json.put("isViewable", folio.isViewable());
		json.put("volumeId", folio.getVolumeId());
		json.put("scrollPosition", folio.getScrollPosition().getFocusIndex());
		return json;
	}

	protected abstract void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException;
}
