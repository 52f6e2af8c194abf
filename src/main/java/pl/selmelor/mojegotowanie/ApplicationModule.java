/*
 * Dagger module for the application graph: lists the classes the graph injects or hands out with
 * get, and binds AuthenticationProvider to EntitlementService.
 */
package pl.selmelor.mojegotowanie;

import dagger.Module;
import dagger.Provides;

import pl.selmelor.mojegotowanie.auth.AuthenticationProvider;
import pl.selmelor.mojegotowanie.content.ContentFactory;
import pl.selmelor.mojegotowanie.entitlement.EntitlementService;
import pl.selmelor.mojegotowanie.folioview.FolioActivity;
import pl.selmelor.mojegotowanie.jsapi.LibraryApiMediator;
import pl.selmelor.mojegotowanie.jsapi.ReadingApiMediator;
import pl.selmelor.mojegotowanie.library.model.LibraryModel;
import pl.selmelor.mojegotowanie.utils.ActivityLifecycleService;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * Besides the classes that inject themselves, injects lists the services that are taken from the
 * graph with get().
 */
@Module(injects = { FolioActivity.class, LibraryApiMediator.class, ReadingApiMediator.class, ActivityLifecycleService.class,
		ThreadUtils.class, BackgroundExecutor.class, EntitlementService.class, ContentFactory.class,
		LibraryModel.class })
public class ApplicationModule
{
	@Provides
	AuthenticationProvider provideAuthenticationProvider(EntitlementService entitlementService)
	{
		// Returns the service itself, so isAuthenticated and the authentication signal seen
		// through AuthenticationProvider reflect the same state that signIn changes.
		return entitlementService;
	}
}
