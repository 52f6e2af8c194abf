/*
 * Bridges one WebView's JavaScript to a set of native services kept by name. JavaScript calls
 * out() with one JSON message or an array of them, and each message's event type chooses the path.
 * A bridge-initialized event records where the JS bridge object lives. The ready event records the
 * version and id and sends every service's initial state. The actions event routes each action to
 * the service named by its destination. Outgoing messages go as a JSON array through sendToBridge,
 * which services reach via sendJsonUpdate. The bridge location must arrive before anything is
 * sent, and the ready event before the first send.
 */
package pl.selmelor.mojegotowanie.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.utils.Version;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

public class JsApiMediator
{
   /**
    * Threshold in characters for a serialized message list; it is a public mutable static, so a
    * change affects every mediator.
    */
   public static int MESSAGE_CHUNK_SIZE = 1024 * 1024;

   //==========================================================
   // Variables

   @Inject
   ThreadUtils _threadUtils;
   /**
    * Subclasses fill this in their constructors; insertion order is the order in which services
    * are activated and their initial states listed.
    */
   protected Map<String, JsApiService> _services= new LinkedHashMap<String, JsApiService>();
   
   /**
    * Dot-separated path to the JS bridge object under window, set by the BridgeInitialized event;
    * it must be set before anything is sent.
    */
   private String          _bridgeLocation   = null;
   private Version         _apiVersion = null;
   private String          _apiId = null;
   /**
    * Computed lazily by canSendPartialInput and then kept, even if a later ready event changes the
    * version.
    */
   private Boolean _canSendPartialInput = null;
   
   private WebView _webView = null;

   //==========================================================
   // Construction

   public JsApiMediator(WebView webView)
   {
	  _webView = webView;
      // Members are injected into the runtime type here, so a subclass's @Inject fields are
      // already set when its constructor body runs after super().
      MainApplication.getApplication().getApplicationGraph().inject(this);
   }

   //==========================================================
   // Events

   @JavascriptInterface
   public void out(String jsonData)
   {
	  try
	  {
		  // nextValue lets the payload be either one message or an array; any other value, such as
		  // a bare string, is ignored without logging.
		  Object jsonObject = new JSONTokener(jsonData).nextValue();
		  if(jsonObject instanceof JSONArray)
		  {
			  JSONArray jsonArray = (JSONArray)jsonObject;
			  final int size = jsonArray.length();
			  for(int i = 0; i < size; ++i)
			  {
				  // A non-object element or a failing message throws, which aborts the rest of the
				  // array; earlier messages stay processed.
				  processJson(jsonArray.getJSONObject(i));
			  }
		  }
		  else if(jsonObject instanceof JSONObject)
		  {
			  processJson((JSONObject)jsonObject);
		  }
	  }
	  catch (JSONException e)
	  {
          DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", jsonData);
	  }
   }

   //==========================================================
   // Public methods

   public void sendJsonUpdate(JSONObject jsonObject, String path)
   {
      try
      {
         // Mutates the caller's object, so an update sent to several mediators is stamped with the
         // same path each time, e.g. libraryService.folioMap.
         jsonObject.put("path", path);
         JSONArray messageList = new JSONArray();
         messageList.put(jsonObject);
         sendToBridge(messageList, "_update");
      }
      catch (JSONException e)
      {
          DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      }
   }

   /** Called when the WebView is done with: the services stop sending to it. */
   public void deactivateServices()
   {
      // Each service drops only this mediator; services stay active for other mediators.
      for(JsApiService service : _services.values())
      {
         service.deactivate(this);
      }
   }

   //==========================================================
   // Protected methods

   protected String getJsApiReadyEventType()
   {
      // Subclasses override these two to name the ready and actions event types they answer to.
      return "";
   }

   protected String getJsApiActionsEventType()
   {
      return "";
   }

   private void initializeServices()
   {
      // Every service is activated, but null initial states are left out, so the array may be
      // empty and is still sent.
      JSONArray initMessageList = new JSONArray();
      for(JsApiService service : _services.values())
      {
         JSONObject initJson = service.activate(this);
         if(initJson != null)
         {
            initMessageList.put(initJson);
         }
      }
      sendToBridge(initMessageList, "_initialize");
   }
   
   
   
   //==========================================================
   // Private methods

   private void processJson(JSONObject jsonObject) throws JSONException
   {
      // A missing event, type or per-type field throws JSONException, which out() catches and
      // logs.
      JSONObject eventJson = jsonObject.getJSONObject("event");
      String type = eventJson.getString("type");
      if(type.equals("BridgeInitialized"))
      {
         _bridgeLocation = eventJson.getString("bridgeLocation");
      }
      else if(type.equals(getJsApiReadyEventType()))
      {
         _apiVersion = Version.fromString(eventJson.getString("version"));
         _apiId = eventJson.getString("id");
         DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
         // Each ready event re-activates all services; a service that is already active answers
         // with getInitJson only.
         initializeServices();
      }
      else if(type.equals(getJsApiActionsEventType()))
      {
         JSONArray dataJson = eventJson.getJSONArray("actions");
         final int size = dataJson.length();
         for(int i = 0; i < size; ++i)
         {
            JsApiAction action = new JsApiAction(dataJson.getJSONObject(i));
            // Actions whose destination has no registered service are dropped without logging.
            if(_services.containsKey(action.getDestination()))
            {
               _services.get(action.getDestination()).processAction(action);
            }
         }
      }
   }

   private boolean canSendPartialInput()
   {
      if(_canSendPartialInput == null)
      {
         // Strictly greater than 1.0: version 1.1 gives true and 1.0 gives false. The ready event
         // must already have set _apiVersion.
         _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
      }
      return _canSendPartialInput;
   }

   private void sendToBridge(JSONArray messageList, final String messageType)
   {
	  // Serialized on the calling thread; only the script load is posted to the UI thread.
	  final String messageString = messageList.toString();
      if(canSendPartialInput() && messageString.length() > MESSAGE_CHUNK_SIZE)
      {
         // Large messages are still sent in one piece
      }
      _threadUtils.runOnUiThread(new Runnable()
      {
         @Override
         public void run()
         {
         	// The script walks window along the dotted bridge location, so a.b resolves
         	// window.a.b, then calls its input with the raw JSON array and the message type.
         	_webView.loadUrl(String.format(Locale.US,
         	      "javascript:(function(){var b=window,p=%s.split('.');for(var i=0;i<p.length;++i){b=b[p[i]];}b.input(%s,'%s');})()",
         	      JSONObject.quote(_bridgeLocation), messageString, messageType));
         }
      });
   }
   
   //==========================================================
   // Getters/Setters

   public String getId()
   {
      // Null until the ready event has been received.
      return _apiId;
   }
}
