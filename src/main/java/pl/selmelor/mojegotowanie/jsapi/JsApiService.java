/*
 * Base for native services that can be shared between mediators. activate registers a mediator and
 * returns the state to initialize it with. sendUpdate fans each update out to every registered
 * mediator. processAction dispatches incoming add or call actions to hooks that subclasses
 * override.
 */
package pl.selmelor.mojegotowanie.jsapi;

import com.google.common.base.Strings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;

/**
 * Base class for native services. One instance can serve several mediators, and each of them
 * receives every update until it is deactivated.
 */
public abstract class JsApiService
{
   //==========================================================
   // Variables

   protected Set<JsApiMediator> _mediators= new CopyOnWriteArraySet<JsApiMediator>();
   /**
    * Set by the first activation and never cleared here, so deactivating every mediator leaves it
    * true.
    */
   protected boolean _active = false;

   //==========================================================
   // Public methods

   public JSONObject onActivate()
   {
      return getInitJson();
   }

   public JSONObject activate(JsApiMediator mediator)
   {
      // A set, so activating the same mediator twice registers it only once.
      _mediators.add(mediator);
      JSONObject initJson = null;
      // Only the first activation runs onActivate, where subclasses subscribe to model signals;
      // later mediators get just the current state.
      if(!_active)
      {
         _active = true;
         initJson = onActivate();
      }
      else
      {
         initJson = getInitJson();
      }
      return initJson;
   }

   /** The mediator's WebView is gone: no more updates go to it. */
   public void deactivate(JsApiMediator mediator)
   {
      _mediators.remove(mediator);
   }

   public void processAction(JsApiAction action)
   {
      if(action.action.equals("add"))
      {
         add(action);
      }
      else if(action.action.equals("call"))
      {
         call(action);
      }
      else
      {
         DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
      }
   }

   //==========================================================
   // Protected methods

   protected void add(JsApiAction action)
   {

   }

   protected void call(JsApiAction action)
   {

   }

   protected void sendUpdate(JSONObject update)
   {
      sendUpdate(update, null);
   }
   
   protected void sendUpdate(JSONObject update, String targetName)
   {
      // Before the first activation nothing is sent.
      if(_active)
      {
         String fullTargetName = getName();
         if(!Strings.isNullOrEmpty(targetName))
         {
            // For example, libraryService with folioMap gives libraryService.folioMap; a null or
            // empty target addresses the whole service.
            fullTargetName += "." + targetName;
         }
         // The copy-on-write set lets mediators be removed while an update is being sent.
         for(JsApiMediator mediator : _mediators)
         {
            mediator.sendJsonUpdate(update, fullTargetName);
         }
      }
   }
   
   //==========================================================
   // Getters/Setters

   public abstract String getName();
   
   protected abstract JSONObject getInitJson();
}
