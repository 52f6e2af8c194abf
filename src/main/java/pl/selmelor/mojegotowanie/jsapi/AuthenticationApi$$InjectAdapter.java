/*
 * Dagger binding that creates AuthenticationApi: attach resolves the AuthenticationProvider
 * binding and the members-only JsApiService binding, and get passes the provider to the
 * constructor before injectMembers fills the inherited fields. getDependencies reports the
 * provider as needed by get and the superclass binding as needed by injectMembers, so the graph
 * can check both. attach has to run first, because get and injectMembers dereference the bindings
 * it stores.
 */
package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.auth.AuthenticationProvider;

public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // true makes the instance a graph singleton, as AuthenticationApi is annotated @Singleton.
    super("pl.selmelor.mojegotowanie.jsapi.AuthenticationApi", "members/pl.selmelor.mojegotowanie.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("pl.selmelor.mojegotowanie.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/pl.selmelor.mojegotowanie.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
