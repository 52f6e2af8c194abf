/*
 * Dagger binding that builds AnalyticsApi: attach looks up the TrackerService binding and the
 * members-only binding for JsApiService, and get constructs the object from the tracker, then runs
 * injectMembers so the superclass fields are filled. attach must run before get or injectMembers,
 * since both read the fields it sets.
 */
package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.analytics.TrackerService;

public final class AnalyticsApi$$InjectAdapter extends Binding<AnalyticsApi> implements MembersInjector<AnalyticsApi>, Provider<AnalyticsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public AnalyticsApi$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton on AnalyticsApi, so
    // the graph hands out one shared instance.
    super("pl.selmelor.mojegotowanie.jsapi.AnalyticsApi", "members/pl.selmelor.mojegotowanie.jsapi.AnalyticsApi", true, AnalyticsApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("pl.selmelor.mojegotowanie.analytics.TrackerService", AnalyticsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.JsApiService", AnalyticsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AnalyticsApi get() {
    AnalyticsApi result = new AnalyticsApi(trackerService.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AnalyticsApi object) {
    supertype.injectMembers(object);
  }

}
