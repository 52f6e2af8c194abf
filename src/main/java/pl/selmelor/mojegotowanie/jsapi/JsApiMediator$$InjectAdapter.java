package pl.selmelor.mojegotowanie.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * A binding for the injections on an instance of {@link JsApiMediator}.
 */
public final class JsApiMediator$$InjectAdapter extends Binding<JsApiMediator> implements MembersInjector<JsApiMediator> {
  /**
   * Members-only binding with a null provider key. It fills fields on instances that were
   * constructed elsewhere.
   */
  private Binding<ThreadUtils> _threadUtils;

  public JsApiMediator$$InjectAdapter() {
    super(null, "members/pl.selmelor.mojegotowanie.jsapi.JsApiMediator", false, JsApiMediator.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils", JsApiMediator.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_threadUtils);
  }

  /**
   * Visits a concrete instance of {@link JsApiMediator} to inject injections.
   *
   * @param object
   */
  @Override
  public void injectMembers(JsApiMediator object) {
    // Assigns the field directly, which requires _threadUtils to be visible within the package.
    object._threadUtils = _threadUtils.get();
  }

}
