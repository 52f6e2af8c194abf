/*
 * Describes ApplicationModule to the Dagger 1 runtime: the member-injection keys of the classes it
 * injects, and one provides binding for AuthenticationProvider. getBindings registers that
 * binding. The linker then calls attach to resolve its EntitlementService dependency,
 * getDependencies to report it for graph validation, and get on each request, which hands the
 * resolved service to the module's provider method. attach has to run before get, since the
 * entitlementService field is null until then.
 */
package pl.selmelor.mojegotowanie;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import pl.selmelor.mojegotowanie.auth.AuthenticationProvider;
import pl.selmelor.mojegotowanie.entitlement.EntitlementService;

/**
 * {@link ModuleAdapter} for {@link ApplicationModule}: lists the injected types and contributes
 * the one provides binding.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule>
{
	/**
	 * Each entry is members/ followed by a class name from the module's injects list, the key
	 * under which the runtime looks up member injection for that class.
	 */
	private static final String[] INJECTS = {
		"members/pl.selmelor.mojegotowanie.folioview.FolioActivity",
		"members/pl.selmelor.mojegotowanie.jsapi.LibraryApiMediator",
		"members/pl.selmelor.mojegotowanie.jsapi.ReadingApiMediator",
		"members/pl.selmelor.mojegotowanie.utils.ActivityLifecycleService",
		"members/pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils",
		"members/pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor",
		"members/pl.selmelor.mojegotowanie.entitlement.EntitlementService",
		"members/pl.selmelor.mojegotowanie.content.ContentFactory",
		"members/pl.selmelor.mojegotowanie.library.model.LibraryModel" };
	private static final Class<?>[] STATIC_INJECTIONS = {};
	private static final Class<?>[] INCLUDES = {};

	public ApplicationModule$$ModuleAdapter()
	{
		// not overriding, complete, not a library
		super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
	}

	@Override
	protected ApplicationModule newModule()
	{
		return new ApplicationModule();
	}

	@Override
	public void getBindings(BindingsGroup bindings, ApplicationModule module)
	{
		// Keyed by the plain type name with no qualifier, so every injection of
		// AuthenticationProvider in the graph resolves to this binding.
		bindings.contributeProvidesBinding("pl.selmelor.mojegotowanie.auth.AuthenticationProvider",
				new ProvideAuthenticationProviderProvidesAdapter(module));
	}

	/**
	 * Binding for {@link ApplicationModule#provideAuthenticationProvider}.
	 */
	public static final class ProvideAuthenticationProviderProvidesAdapter extends ProvidesBinding<AuthenticationProvider>
	{
		private final ApplicationModule module;
		private Binding<EntitlementService> entitlementService;

		public ProvideAuthenticationProviderProvidesAdapter(ApplicationModule module)
		{
			// NOT_SINGLETON makes each get call the provider method again; callers still share one
			// object because the method returns the singleton EntitlementService.
			super("pl.selmelor.mojegotowanie.auth.AuthenticationProvider", NOT_SINGLETON, "pl.selmelor.mojegotowanie.ApplicationModule", "provideAuthenticationProvider");
			this.module = module;
			setLibrary(false);
		}

		@SuppressWarnings("unchecked")
		@Override
		public void attach(Linker linker)
		{
			entitlementService = (Binding<EntitlementService>) linker.requestBinding("pl.selmelor.mojegotowanie.entitlement.EntitlementService", ApplicationModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
		{
			getBindings.add(entitlementService);
		}

		@Override
		public AuthenticationProvider get()
		{
			return module.provideAuthenticationProvider(entitlementService.get());
		}
	}
}
