/*
 * Exposes the folio being read to JavaScript as readingService. On first activation it subscribes
 * to the current folio's signals and to the view model's current-folio changes, then sends the
 * current folio as the initial state. When the current folio changes, it moves the subscription
 * and sends the new folio whole. Per-folio changes go to the currentFolio path.
 */
package pl.selmelor.mojegotowanie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.signal.ChangeSignalMessage;
import pl.selmelor.mojegotowanie.signal.Signal;

@Singleton
public class ReadingApi extends FolioApiService
{
   //==========================================================
   // Variables

   private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged= null;
   private FolioViewModel _folioViewModel;

   //==========================================================
   // Construction

   @Inject
   public ReadingApi(FolioViewModel folioViewModel)
   {
      _folioViewModel = folioViewModel;
      
   }

   //==========================================================
   // Properties

   @Override
   public String getName()
   {
      return "readingService";
   }

   @Override
   protected JSONObject getInitJson()
   {
      JSONObject initJson = null;
      try
      {
         // Same message shape as the full update sent when the folio changes.
         initJson = getFolioUpdateJson(getCurrentFolio());
      }
      catch (JSONException e)
      {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
         initJson = null;
      }
      return initJson;
   }

   //==========================================================
   // Events
   @Override
   public JSONObject onActivate()
   {
      // init creates the change handler, so it must run before the handler is added.
      init();
      addFolioSignals(getCurrentFolio());
      _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);
      return super.onActivate();
   }

   //==========================================================
   // Protected methods


   @Override
   protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException
   {
      JSONObject currentFolioUpdateJson = new JSONObject();
      currentFolioUpdateJson.put("update", update);
      // Always targets readingService.currentFolio; the folio argument is not used for the path.
      sendUpdate(currentFolioUpdateJson, "currentFolio");
   }

   @Override
   protected void init()
   {
      super.init();

      _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>()
      {
         @Override
         public void onDispatch(ChangeSignalMessage<Folio> message)
         {
            // Unpacks the old and new current folio from the change message.
            onCurrentFolioChanged(message.getOldValue(), message.getNewValue());   
         }
      };
   }

   //==========================================================
   // Private methods

   private Folio getCurrentFolio()
   {
      return _folioViewModel.getCurrentFolio();
   }

   private void onCurrentFolioChanged(Folio oldFolio, Folio currentFolio)
   {
      removeFolioSignals(oldFolio);
      // When the current folio becomes null, the old subscription is dropped and nothing is sent
      // to JavaScript.
      if(currentFolio != null)
      {
         addFolioSignals(currentFolio);
         try
         {
            // No target is given, so the path is readingService and the whole currentFolio is
            // replaced; sendJsonUpdate overwrites the path set in getFolioUpdateJson with the same
            // value.
            sendUpdate(getFolioUpdateJson(currentFolio));
         }
         catch (JSONException e)
         {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
         }
      }
   }
   
   private JSONObject getFolioUpdateJson(Folio folio) throws JSONException
   {
      JSONObject initJson = new JSONObject();
      initJson.put("path", getName());

      JSONObject updateJson = new JSONObject();
      updateJson.put("currentFolio", getFolioJson(folio));
      initJson.put("update", updateJson);
      return initJson;
   }

}
