package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.library.model.LibraryModel;

/**
 * A binding for the injections on an instance of {@link LibraryApi}.
 */
public final class LibraryApi$$InjectAdapter extends Binding<LibraryApi> implements MembersInjector<LibraryApi>, Provider<LibraryApi> {
  private Binding<LibraryModel> libraryModel;
  private Binding<FolioApiService> supertype;

  public LibraryApi$$InjectAdapter() {
    // Has both a provider key and a members key. The true flag matches @Singleton, so one instance
    // is shared.
    super("pl.selmelor.mojegotowanie.jsapi.LibraryApi", "members/pl.selmelor.mojegotowanie.jsapi.LibraryApi", true, LibraryApi.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    libraryModel = (Binding<LibraryModel>) linker.requestBinding("pl.selmelor.mojegotowanie.library.model.LibraryModel", LibraryApi.class);
    // Links the superclass members binding so that fields declared in FolioApiService get injected
    // as well.
    supertype = (Binding<FolioApiService>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.FolioApiService", LibraryApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(libraryModel);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@link LibraryApi}.
   */
  @Override
  public LibraryApi get() {
    // Constructor injection runs first, then field injection of the superclass members.
    LibraryApi result = new LibraryApi(libraryModel.get());
    injectMembers(result);
    return result;
  }

  /**
   * Visits a concrete instance of {@link LibraryApi} to inject injections.
   *
   * @param object
   */
  @Override
  public void injectMembers(LibraryApi object) {
    supertype.injectMembers(object);
  }

}
