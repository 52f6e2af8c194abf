/*
 * Dagger binding that builds ConfigurationApi from DeviceUtils and ExternalIntentHandler, then
 * runs the members-only JsApiService binding on the new object so inherited fields are injected.
 * attach must be called before get or injectMembers, as it fills the three binding fields they
 * read. getDependencies lists the two constructor bindings for get and the superclass binding for
 * injectMembers.
 */
package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.ExternalIntentHandler;

public final class ConfigurationApi$$InjectAdapter extends Binding<ConfigurationApi> implements MembersInjector<ConfigurationApi>, Provider<ConfigurationApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<ExternalIntentHandler> externalIntentHandler;
  private Binding<JsApiService> supertype;

  public ConfigurationApi$$InjectAdapter() {
    // false marks the binding as not a singleton, matching the absence of @Singleton on
    // ConfigurationApi, so each get builds a fresh instance with its own constructor arguments.
    super("pl.selmelor.mojegotowanie.jsapi.ConfigurationApi", "members/pl.selmelor.mojegotowanie.jsapi.ConfigurationApi", false, ConfigurationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.DeviceUtils", ConfigurationApi.class);
    externalIntentHandler = (Binding<ExternalIntentHandler>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.ExternalIntentHandler", ConfigurationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.JsApiService", ConfigurationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(externalIntentHandler);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConfigurationApi get() {
    ConfigurationApi result = new ConfigurationApi(deviceUtils.get(), externalIntentHandler.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConfigurationApi object) {
    supertype.injectMembers(object);
  }

}
