package pl.selmelor.mojegotowanie.auth;

import pl.selmelor.mojegotowanie.signal.Signal;

/**
 * Tells whether somebody is signed in, and signals each change.
 */
public interface AuthenticationProvider
{
	boolean isAuthenticated();

	Signal<Boolean> getAuthenticationChangedSignal();
}
