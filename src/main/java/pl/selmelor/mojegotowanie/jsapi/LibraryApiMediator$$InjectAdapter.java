/*
 * Dagger members injector for LibraryApiMediator. attach resolves a binding for each of the eight
 * injected service fields and a members-only binding for the JsApiMediator superclass.
 * getDependencies reports all of these as members-injection dependencies. injectMembers assigns
 * each field from its binding, then lets the superclass binding fill the inherited fields. attach
 * must run before injectMembers, or the binding fields are still null. The adapter serves the
 * application graph's inject call made in JsApiMediator's constructor.
 */
package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for the injections on an instance of {@link LibraryApiMediator}.
 */
public final class LibraryApiMediator$$InjectAdapter extends Binding<LibraryApiMediator> implements MembersInjector<LibraryApiMediator> {
  private Binding<AuthenticationApi> _authenticationApi;
  private Binding<LibraryApi> _libraryApi;
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<SettingsApi> _settingsApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<JsApiMediator> supertype;

  public LibraryApiMediator$$InjectAdapter() {
    // No provide key and not a singleton: the mediator is built by its own constructor from a
    // WebView, so this binding only injects members.
    super(null, "members/pl.selmelor.mojegotowanie.jsapi.LibraryApiMediator", false, LibraryApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    _authenticationApi = (Binding<AuthenticationApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.AuthenticationApi", LibraryApiMediator.class);
    _libraryApi = (Binding<LibraryApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.LibraryApi", LibraryApiMediator.class);
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.TransactionApi", LibraryApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.DialogApi", LibraryApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.DeviceApi", LibraryApiMediator.class);
    _settingsApi = (Binding<SettingsApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.SettingsApi", LibraryApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.ConfigurationApi", LibraryApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("pl.selmelor.mojegotowanie.jsapi.AnalyticsApi", LibraryApiMediator.class);
    // Requested by members key, so it fills the superclass's injected fields such as _threadUtils
    // and never creates an instance.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.JsApiMediator", LibraryApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes in the members-injection set, because no constructor arguments are
    // needed.
    injectMembersBindings.add(_authenticationApi);
    injectMembersBindings.add(_libraryApi);
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_settingsApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(supertype);
  }

  /**
   * Visits a concrete instance of {@link LibraryApiMediator} to inject injections.
   *
   * @param object
   */
  @Override
  public void injectMembers(LibraryApiMediator object) {
    // LibraryApi is annotated @Singleton, so its get returns the shared instance; the other
    // services follow their own scopes.
    object._authenticationApi = _authenticationApi.get();
    object._libraryApi = _libraryApi.get();
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._settingsApi = _settingsApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    // Runs after the subclass fields are set and fills the inherited _threadUtils.
    supertype.injectMembers(object);
  }

}
