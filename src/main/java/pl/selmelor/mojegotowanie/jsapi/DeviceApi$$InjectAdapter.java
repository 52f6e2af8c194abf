/*
 * Dagger binding that constructs DeviceApi from DeviceUtils, NetworkUtils and
 * PurchasingServiceFactory, in that constructor order, and then applies the members-only
 * JsApiService binding so inherited fields are set. attach resolves all four bindings and must run
 * before get or injectMembers, which read them. getDependencies reports the three constructor
 * bindings as needed by get and the superclass binding as needed by injectMembers, which the graph
 * uses to check that everything is bound.
 */
package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.purchasing.PurchasingServiceFactory;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.NetworkUtils;

public final class DeviceApi$$InjectAdapter extends Binding<DeviceApi> implements MembersInjector<DeviceApi>, Provider<DeviceApi> {
  private Binding<DeviceUtils> deviceUtils;
  private Binding<NetworkUtils> networkUtils;
  private Binding<PurchasingServiceFactory> purchasingServiceFactory;
  private Binding<JsApiService> supertype;

  public DeviceApi$$InjectAdapter() {
    // true registers the binding as a singleton, in line with @Singleton on DeviceApi, so one
    // shared DeviceApi is handed out.
    super("pl.selmelor.mojegotowanie.jsapi.DeviceApi", "members/pl.selmelor.mojegotowanie.jsapi.DeviceApi", true, DeviceApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.DeviceUtils", DeviceApi.class);
    networkUtils = (Binding<NetworkUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.NetworkUtils", DeviceApi.class);
    purchasingServiceFactory = (Binding<PurchasingServiceFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.purchasing.PurchasingServiceFactory", DeviceApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.JsApiService", DeviceApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(deviceUtils);
    getBindings.add(networkUtils);
    getBindings.add(purchasingServiceFactory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DeviceApi get() {
    DeviceApi result = new DeviceApi(deviceUtils.get(), networkUtils.get(), purchasingServiceFactory.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DeviceApi object) {
    supertype.injectMembers(object);
  }

}
