package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;

/**
 * A binding for the injections on an instance of {@link ReadingApi}.
 */
public final class ReadingApi$$InjectAdapter extends Binding<ReadingApi> implements MembersInjector<ReadingApi>, Provider<ReadingApi> {
  private Binding<FolioViewModel> folioViewModel;
  private Binding<FolioApiService> supertype;

  public ReadingApi$$InjectAdapter() {
    // Has both a provider key and a members key. The true flag matches @Singleton, so one instance
    // is shared.
    super("pl.selmelor.mojegotowanie.jsapi.ReadingApi", "members/pl.selmelor.mojegotowanie.jsapi.ReadingApi", true, ReadingApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    folioViewModel = (Binding<FolioViewModel>) linker.requestBinding("pl.selmelor.mojegotowanie.folioview.model.FolioViewModel", ReadingApi.class);
    // Links the superclass members binding so that fields declared in FolioApiService get injected
    // as well.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.FolioApiService", ReadingApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(folioViewModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@link ReadingApi}.
   */
  @Override
  public ReadingApi get() {
    // Constructor injection runs first, then field injection of the superclass members.
    ReadingApi result = new ReadingApi(folioViewModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Visits a concrete instance of {@link ReadingApi} to inject injections.
   *
   * @param object
   */
  @Override
  public void injectMembers(ReadingApi object) {
    supertype.injectMembers(object);
  }

}
