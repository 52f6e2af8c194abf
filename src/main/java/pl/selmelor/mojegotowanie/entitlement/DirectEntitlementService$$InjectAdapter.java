package pl.selmelor.mojegotowanie.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.configuration.SettingsService;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.HttpUtils;

/**
 * A {@code Binder} implementation which satisfies Dagger's infrastructure requirements
 * by using the injectable constructor for instantiation.
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService>
{
	/**
	 * There is one binding per constructor parameter, filled in by attach. SignalFactory is
	 * requested and passed on even though the constructor does not store it.
	 */
	private Binding<SignalFactory>               signalFactory;
	private Binding<HttpUtils>                   httpUtils;
	private Binding<SettingsService>             settingsService;
	private Binding<DeviceUtils>                 deviceUtils;
	private Binding<DirectEntitlementParser>     xmlParser;

	public DirectEntitlementService$$InjectAdapter()
	{
		// The true flag marks the binding as a singleton, matching the @Singleton annotation. The
		// members key is given even though no members are injected.
		super("pl.selmelor.mojegotowanie.entitlement.DirectEntitlementService",
				"members/pl.selmelor.mojegotowanie.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
	}

	/**
	 * Used internally to link bindings/providers together at run time according to their dependencies.
	 *
	 * @param linker An implementation of Linker that should be used to retrieve linked bindings.
	 */
	@Override
	public void attach(Linker linker)
	{
		// Each key is a fully qualified class name and must match the key under which that type is
		// bound in the graph.
		signalFactory = (Binding<SignalFactory>) linker.requestBinding("pl.selmelor.mojegotowanie.signal.SignalFactory",
				DirectEntitlementService.class);
		httpUtils = (Binding<HttpUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.HttpUtils",
				DirectEntitlementService.class);
		settingsService = (Binding<SettingsService>) linker.requestBinding("pl.selmelor.mojegotowanie.configuration.SettingsService",
				DirectEntitlementService.class);
		deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("pl.selmelor.mojegotowanie.utils.DeviceUtils",
				DirectEntitlementService.class);
		xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("pl.selmelor.mojegotowanie.entitlement.DirectEntitlementParser",
				DirectEntitlementService.class);
	}

	/**
	 * Used internally to obtain dependency information, such as for cyclical graph detection.
	 *
	 * @param getBindings            A Set of Binding to which the constructor parameter dependencies are added.
	 * @param injectMembersBindings  A Set of Binding for injectable member dependencies; none are added here.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		// All five bindings are reported as constructor dependencies, so graph validation and
		// cycle detection see every one of them.
		getBindings.add(signalFactory);
		getBindings.add(httpUtils);
		getBindings.add(settingsService);
		getBindings.add(deviceUtils);
		getBindings.add(xmlParser);
	}

	/**
	 * Returns a fully-constructed instance.
	 *
	 * @return fully-constructed instance
	 */
	@Override
	public DirectEntitlementService get()
	{
		// The argument order must match the constructor's parameter order. Singleton bindings hand
		// back shared instances.
		return new DirectEntitlementService(
				signalFactory.get(),
				httpUtils.get(),
				settingsService.get(),
				deviceUtils.get(),
				xmlParser.get()
		                                   );
	}
}
