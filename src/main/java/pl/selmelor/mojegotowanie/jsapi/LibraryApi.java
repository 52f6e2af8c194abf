/*
 * Exposes the library's folio collection to JavaScript as the service libraryService. On first
 * activation it subscribes to the model's add and remove signals and to each existing folio's
 * signals, then sends the whole folio list as the initial state. Later additions and removals go
 * out as add or remove batches on the folioMap path, and per-folio changes go to folioMap['id'].
 * Of the call methods it handles only viewFolio, which opens the reader activity.
 */
package pl.selmelor.mojegotowanie.jsapi;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.folioview.FolioActivity;
import pl.selmelor.mojegotowanie.library.model.LibraryModel;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.collection.SignalingMap;

/**
 * One instance in the graph, shared by every mediator that injects it.
 */
@Singleton
public class LibraryApi extends FolioApiService
{
   //==========================================================
   // Variables
   private Signal.Handler<List<Folio>> _folioRemovedHandler= null;
   /**
    * Created in init; each handler forwards its list to onFolioAdded or onFolioRemoved.
    */
   private Signal.Handler<List<Folio>> _folioAddedHandler = null;
   private LibraryModel _libraryModel = null;

   //==========================================================
   // Construction

   @Inject
   LibraryApi(LibraryModel libraryModel)
   {
      _libraryModel = libraryModel;
   }

   //==========================================================
   // Properties
   @Override
   public String getName()
   {
      return "libraryService";
   }

   //==========================================================
   // Events
   @Override
   public JSONObject onActivate()
   {
      // init must run first so the handler fields are no longer null when they are added to the
      // signals.
      init();
      SignalingMap<String, Folio> folioMap = _libraryModel.getFolios();
      // With no folio map yet nothing is subscribed, and this is not retried because onActivate
      // runs only once per service.
      if(folioMap != null)
      {
         folioMap.getAddSignal().add(_folioAddedHandler);
         folioMap.getRemoveSignal().add(_folioRemovedHandler);
         for(Folio folio : folioMap.values())
         {
            addFolioSignals(folio);
         }
      }
      // The base returns getInitJson, so the first mediator also receives the full list.
      return super.onActivate();
   }

   //==========================================================
   // Protected methods

   @Override
   protected JSONObject getInitJson()
   {
      JSONObject initJson = null;
      try
      {
         initJson = new JSONObject();
         // Initial state shape: path libraryService, with update.folioMap as an array of folio
         // JSON; two folios give a two-element array.
         initJson.put("path", getName());

         JSONObject updateJson = new JSONObject();
         JSONArray folioArray = new JSONArray();
         SignalingMap<String, Folio> folios = _libraryModel.getFolios();
         // The loop reads from clone() rather than from the live map.
         Map<String, Folio> folioMap = folios != null ? folios.clone() : null;
         if(folioMap != null)
         {
            for(Folio folio : folioMap.values())
            {
               folioArray.put(getFolioJson(folio));
            }
         }
         // Always present, as an empty array when there are no folios or no map.
         updateJson.put("folioMap", folioArray);
         initJson.put("update", updateJson);
      }
      catch (JSONException e)
      {
         DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
         // A null result is left out of the mediator's initialize message.
         initJson = null;
      }
      return initJson;
   }

   @Override
   protected void call(JsApiAction action)
   {
      try
      {
         // A missing method or folioId lands in the catch and is logged as a warning.
         String method = action.data.getString("method");
         if(method.equals("viewFolio"))
         {
            // The reader takes the folio from the library model by the extra "folioId". A null
            // current activity means nothing happens.
            Activity currentActivity = MainApplication.getCurrentActivity();
            if(currentActivity != null)
            {
               Intent intent = new Intent(currentActivity, FolioActivity.class);
               intent.putExtra("folioId", action.data.getString("folioId"));
               currentActivity.startActivity(intent);
            }
         }
         else
         {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
         }
      }
      catch (JSONException e)
      {
         DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
      }
   }

   @Override
   protected void init()
   {
      super.init();

      // The anonymous handlers hold a reference to this service, so the signals keep it reachable
      // once subscribed.
      _folioAddedHandler = new Signal.Handler<List<Folio>>()
      {
         @Override
         public void onDispatch(List<Folio> message)
         {
            onFolioAdded(message);
         }
      };

      _folioRemovedHandler = new Signal.Handler<List<Folio>>()
      {
         @Override
         public void onDispatch(List<Folio> message)
         {
            onFolioRemoved(message);
         }
      };

   }

   @Override
   protected void sendFolioUpdate(JSONObject update, Folio folio) throws JSONException
   {
      JSONObject folioUpdateJson = new JSONObject();
      folioUpdateJson.put("update", update);
      // Targets one entry by id, so folio abc gives the path libraryService.folioMap['abc'], with
      // the update wrapped under an update key.
      sendUpdate(folioUpdateJson, "folioMap['" + folio.getId() + "']");
   }

   //==========================================================
   // Private methods
   private void sendFolioMapUpdate(JSONObject update) throws JSONException
   {
      sendUpdate(update, "folioMap");
   }

   private void onFolioAdded(List<Folio> folios)
   {
      try
      {
         JSONObject updateJson = new JSONObject();
         JSONArray addJson = new JSONArray();
         for(Folio folio : folios)
         {
            // Each added folio is subscribed too, so its later changes are reported individually.
            addFolioSignals(folio);
            addJson.put(getFolioJson(folio));
         }
         updateJson.put("add", addJson);
         sendFolioMapUpdate(updateJson);
      }
      catch (JSONException e)
      {
         // A JSON failure drops the whole batch, but signals already added for earlier folios in
         // the loop remain.
         DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      }
   }

   private void onFolioRemoved(List<Folio> folios)
   {
      try
      {
         JSONObject updateJson = new JSONObject();
         JSONArray removeJson = new JSONArray();
         for(Folio folio : folios)
         {
            removeFolioSignals(folio);
            // Removals carry only folio ids, e.g. {remove: [id1, id2]}, while additions carry full
            // folio JSON.
            removeJson.put(folio.getId());
         }
         updateJson.put("remove", removeJson);
         sendFolioMapUpdate(updateJson);
      }
      catch (JSONException e)
      {
         DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
      }
   }

}
