/*
 * Builds DirectEntitlementParser instances for Dagger's object graph. The linker first calls
 * attach to fetch the members binding of BaseXmlParser. After that, get calls the no-argument
 * constructor and passes the new object to injectMembers, which forwards it to that supertype
 * binding. attach must run before get or injectMembers, because supertype stays null until then.
 */
package pl.selmelor.mojegotowanie.entitlement;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import pl.selmelor.mojegotowanie.utils.BaseXmlParser;

/**
 * A {@code Binder<DirectEntitlementParser>} implementation which satisfies Dagger's
 * infrastructure requirements including: 1. Using the injectable constructor for
 * instantiation 2. Ensuring the new instance's members are injected before returning it
 */
public final class DirectEntitlementParser$$InjectAdapter extends Binding<DirectEntitlementParser> implements Provider<DirectEntitlementParser>, MembersInjector<DirectEntitlementParser>
{
	private Binding<BaseXmlParser> supertype;

	public DirectEntitlementParser$$InjectAdapter()
	{
		// The true flag marks the binding as a singleton, matching the @Singleton annotation on
		// the parser.
		super("pl.selmelor.mojegotowanie.entitlement.DirectEntitlementParser",
				"members/pl.selmelor.mojegotowanie.entitlement.DirectEntitlementParser", true, DirectEntitlementParser.class);
	}

	public void attach(Linker linker)
	{
		supertype = (Binding<BaseXmlParser>) linker.requestBinding("members/pl.selmelor.mojegotowanie.utils.BaseXmlParser",
				DirectEntitlementParser.class,
				false, true);
	}

	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
	{
		injectMembersBindings.add(supertype);
	}

	public DirectEntitlementParser get()
	{
		DirectEntitlementParser result = new DirectEntitlementParser();
		injectMembers(result);
		return result;
	}

	public void injectMembers(DirectEntitlementParser object)
	{
		supertype.injectMembers(object);
	}
}
