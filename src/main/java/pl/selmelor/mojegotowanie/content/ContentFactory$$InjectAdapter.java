/*
 * Dagger binding that builds the single shared ContentFactory and fills its seven injected fields.
 * The linker first calls attach, which looks up a binding for each dependency by its fully
 * qualified class name. getDependencies reports those bindings, and get or injectMembers take an
 * instance from each and assign it to the matching field. injectMembers reads the fields set by
 * attach, so it must not run before linking.
 */
package pl.selmelor.mojegotowanie.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.folioview.controller.FolioViewUtils;
import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;
import pl.selmelor.mojegotowanie.image.BitmapFactory;
import pl.selmelor.mojegotowanie.pdf.PdfManager;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.ActivityLifecycleService;

/**
 * A {@code Binding} of {@code ContentFactory} that has constructor injection.
 */
public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory>
    implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  /**
   * Each field holds the resolved binding for one dependency and stays null until attach runs.
   */
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;
  private Binding<ActivityLifecycleService> _activityLifecycleService;

  /**
   * Creates a new binding to the constructor for
   * {@link ContentFactory} and to
   * its members.
   */
  public ContentFactory$$InjectAdapter() {
    // The first key serves get() and the second serves injectMembers(). The true flag asks the
    // graph to keep one shared instance, and the class is recorded as the requester.
    super(
        "pl.selmelor.mojegotowanie.content.ContentFactory",
        "members/pl.selmelor.mojegotowanie.content.ContentFactory",
        /* singleton */ true,
        ContentFactory.class);
  }

  @Override
  public void attach(Linker linker) {
    // Each key string must equal the dependency's qualified class name, since the linker finds
    // bindings by that key. Passing ContentFactory.class names the class that requested the
    // binding.
    _rendererFactory = (Binding<RendererFactory>)
        linker.requestBinding(
            "pl.selmelor.mojegotowanie.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>)
        linker.requestBinding(
            "pl.selmelor.mojegotowanie.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>)
        linker.requestBinding(
            "pl.selmelor.mojegotowanie.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>)
        linker.requestBinding("pl.selmelor.mojegotowanie.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>)
        linker.requestBinding(
            "pl.selmelor.mojegotowanie.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>)
        linker.requestBinding(
            "pl.selmelor.mojegotowanie.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>)
        linker.requestBinding(
            "pl.selmelor.mojegotowanie.utils.ActivityLifecycleService", ContentFactory.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All seven bindings go into the members-injection set and none into the get set, because the
    // constructor takes no arguments and every dependency arrives through a field.
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }

  @Override
  public ContentFactory get() {
    // The instance comes from the empty constructor and is usable only once injectMembers has
    // filled every field.
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ContentFactory object) {
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
