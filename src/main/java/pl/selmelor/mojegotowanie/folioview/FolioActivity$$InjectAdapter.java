/*
 * Builds and fills FolioActivity instances for the Dagger object graph. attach asks the linker for
 * one binding per injected field, plus a members-only binding for the DpsActivity superclass.
 * getDependencies reports those same bindings to the graph. injectMembers copies a value from each
 * binding into the matching field, then lets the superclass binding fill inherited fields. attach
 * must run first: until then every binding field is null, and getDependencies or injectMembers
 * would fail. get builds a new FolioActivity with its no-argument constructor and then injects it.
 */
package pl.selmelor.mojegotowanie.folioview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.content.ContentFactory;
import pl.selmelor.mojegotowanie.content.MediaPlaybackManager;
import pl.selmelor.mojegotowanie.content.RendererFactory;
import pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader;
import pl.selmelor.mojegotowanie.folioview.controller.NavigationController;
import pl.selmelor.mojegotowanie.folioview.controller.ViewControllerFactory;
import pl.selmelor.mojegotowanie.folioview.gesture.FolioViewGestureDetector;
import pl.selmelor.mojegotowanie.folioview.gesture.FolioViewGestureListener;
import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;
import pl.selmelor.mojegotowanie.image.BitmapFactory;
import pl.selmelor.mojegotowanie.image.BitmapPool;
import pl.selmelor.mojegotowanie.library.model.LibraryModel;
import pl.selmelor.mojegotowanie.library.operation.OperationFactory;
import pl.selmelor.mojegotowanie.pdf.PdfManager;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.DpsActivity;
import pl.selmelor.mojegotowanie.utils.StorageUtils;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * {@link dagger.internal.Binding} for {@link FolioActivity}, including inherited members.
 *
 */
public final class FolioActivity$$InjectAdapter extends Binding<FolioActivity> implements MembersInjector<FolioActivity>, Provider<FolioActivity>
{
	/**
	 * Each binding field is null until attach runs. After that it holds the linker's binding for
	 * the FolioActivity field of the same type, and nothing else in this class writes it.
	 */
	private Binding<ContentFactory> _contentFactory;
	private Binding<ThreadUtils> _threadUtils;
	private Binding<StorageUtils> _storageUtils;
	private Binding<NavigationController> _navigationController;
	private Binding<RendererFactory> _rendererFactory;
	private Binding<LibraryModel> _libraryModel;
	private Binding<MediaPlaybackManager> _mediaPlaybackManager;
	private Binding<FolioXmlReader> _folioXmlReader;
	private Binding<ViewControllerFactory> _controllerFactory;
	private Binding<FolioViewModel> _viewModel;
	private Binding<PdfManager> _pdfManager;
	private Binding<BackgroundExecutor> _executor;
	private Binding<BitmapPool> _bitmapPool;
	private Binding<OperationFactory> _operationFactory;
	private Binding<FolioViewGestureDetector> _gestureDetector;
	private Binding<FolioViewGestureListener> _gestureListener;
	private Binding<BitmapFactory> _bitmapFactory;
	private Binding<PersistenceManager> _persistenceManager;
	private Binding<DeviceUtils> _deviceUtils;

	/**
	 * Injects the fields declared on DpsActivity, so inherited members are filled as well as the
	 * ones listed above.
	 */
	private Binding<DpsActivity> supertype;

	public FolioActivity$$InjectAdapter()
	{
		// The first key lets the graph provide whole FolioActivity instances, and the second,
		// prefixed members/, lets it only inject an existing one. The false marks the binding as
		// not singleton, so get builds a fresh activity on every call.
		super("pl.selmelor.mojegotowanie.folioview.FolioActivity", "members/pl.selmelor.mojegotowanie.folioview.FolioActivity", false, FolioActivity.class);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see dagger.internal.Binding#attach(Linker)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker)
	{

		// Keys are fully qualified class names and must match the keys the graph's modules
		// register. FolioActivity.class is passed as the requirer so that a missing binding is
		// reported against this class.
		_deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.DeviceUtils", FolioActivity.class);
		_navigationController = (Binding<NavigationController>) linker.requestBinding("pl.selmelor.mojegotowanie.folioview.controller.NavigationController", FolioActivity.class);
		_contentFactory = (Binding<ContentFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.content.ContentFactory", FolioActivity.class);
		_folioXmlReader = (Binding<FolioXmlReader>) linker.requestBinding("pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader", FolioActivity.class);
		_controllerFactory = (Binding<ViewControllerFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.folioview.controller.ViewControllerFactory", FolioActivity.class);
		_libraryModel = (Binding<LibraryModel>) linker.requestBinding("pl.selmelor.mojegotowanie.library.model.LibraryModel", FolioActivity.class);
		_operationFactory = (Binding<OperationFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.library.operation.OperationFactory", FolioActivity.class);
		_executor = (Binding<BackgroundExecutor>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor", FolioActivity.class);
		_viewModel = (Binding<FolioViewModel>) linker.requestBinding("pl.selmelor.mojegotowanie.folioview.model.FolioViewModel", FolioActivity.class);
		_rendererFactory = (Binding<RendererFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.content.RendererFactory", FolioActivity.class);
		_bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.image.BitmapFactory", FolioActivity.class);
		_bitmapPool = (Binding<BitmapPool>) linker.requestBinding("pl.selmelor.mojegotowanie.image.BitmapPool", FolioActivity.class);
		_pdfManager = (Binding<PdfManager>) linker.requestBinding("pl.selmelor.mojegotowanie.pdf.PdfManager", FolioActivity.class);
		_mediaPlaybackManager = (Binding<MediaPlaybackManager>) linker.requestBinding("pl.selmelor.mojegotowanie.content.MediaPlaybackManager", FolioActivity.class);
		_persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("pl.selmelor.mojegotowanie.persistence.PersistenceManager", FolioActivity.class);
		_threadUtils = (Binding<ThreadUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils", FolioActivity.class);
		_storageUtils = (Binding<StorageUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.StorageUtils", FolioActivity.class);
		_gestureDetector = (Binding<FolioViewGestureDetector>) linker.requestBinding("pl.selmelor.mojegotowanie.folioview.gesture.FolioViewGestureDetector", FolioActivity.class);
		_gestureListener = (Binding<FolioViewGestureListener>) linker.requestBinding("pl.selmelor.mojegotowanie.folioview.gesture.FolioViewGestureListener", FolioActivity.class);

		// The superclass is requested by its members/ key because only its fields are injected; no
		// DpsActivity is ever constructed here. The last two arguments tell the linker that the
		// superclass need not declare injectable members itself and may come from a library
		// module.
		supertype = (Binding<DpsActivity>) linker.requestBinding("members/pl.selmelor.mojegotowanie.utils.DpsActivity", FolioActivity.class, false, true);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see dagger.internal.Binding#getDependencies(Set, Set)
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		// Every binding goes into injectMembersBindings and none into getBindings, because
		// FolioActivity is built with a no-argument constructor and so has no constructor
		// dependencies. The graph uses these sets to check and link each field dependency.
		injectMembersBindings.add(_deviceUtils);
		injectMembersBindings.add(_navigationController);
		injectMembersBindings.add(_contentFactory);
		injectMembersBindings.add(_folioXmlReader);
		injectMembersBindings.add(_controllerFactory);
		injectMembersBindings.add(_libraryModel);
		injectMembersBindings.add(_operationFactory);
		injectMembersBindings.add(_executor);
		injectMembersBindings.add(_viewModel);
		injectMembersBindings.add(_rendererFactory);
		injectMembersBindings.add(_bitmapFactory);
		injectMembersBindings.add(_bitmapPool);
		injectMembersBindings.add(_pdfManager);
		injectMembersBindings.add(_mediaPlaybackManager);
		injectMembersBindings.add(_persistenceManager);
		injectMembersBindings.add(_threadUtils);
		injectMembersBindings.add(_storageUtils);
		injectMembersBindings.add(_gestureDetector);
		injectMembersBindings.add(_gestureListener);

		// Adding the superclass binding puts DpsActivity's own dependencies into the same check.
		injectMembersBindings.add(supertype);
	}

	@Override
	public FolioActivity get()
	{
		// FolioActivity's constructor also calls inject on the application graph. An instance
		// built here is therefore injected both by that call and by the injectMembers call that
		// follows.
		FolioActivity result = new FolioActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(FolioActivity object)
	{
		// The target fields are package-private, so this class, in the same package, can assign
		// them directly. Each get() returns whatever its binding provides, which may be a new or a
		// shared object depending on that binding.
		object._deviceUtils = _deviceUtils.get();
		object._navigationController = _navigationController.get();
		object._contentFactory = _contentFactory.get();
		object._folioXmlReader = _folioXmlReader.get();
		object._controllerFactory = _controllerFactory.get();
		object._libraryModel = _libraryModel.get();
		object._operationFactory = _operationFactory.get();
		object._executor = _executor.get();
		object._viewModel = _viewModel.get();
		object._rendererFactory = _rendererFactory.get();
		object._bitmapFactory = _bitmapFactory.get();
		object._bitmapPool = _bitmapPool.get();
		object._pdfManager = _pdfManager.get();
		object._mediaPlaybackManager = _mediaPlaybackManager.get();
		object._persistenceManager = _persistenceManager.get();
		object._threadUtils = _threadUtils.get();
		object._storageUtils = _storageUtils.get();
		object._gestureDetector = _gestureDetector.get();
		object._gestureListener = _gestureListener.get();

		// Superclass fields are filled only after the subclass fields. An exception from any get()
		// above stops injection before this step.
		supertype.injectMembers(object);

	}

}
