package pl.selmelor.mojegotowanie.entitlement;

import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.auth.AuthenticationProvider;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.SignalFactory;

/**
 * The signed-in user: a token received from the direct entitlement service signs the user in.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider
{
	private final DirectEntitlementService _directEntitlementService;
	private final Signal<Boolean> _authenticationChangedSignal;
	private final Signal<String> _tokenChangedSignal;

	private volatile String _token = null;
	private volatile String _userName = null;

	@Inject
	public EntitlementService(SignalFactory signalFactory, DirectEntitlementService directEntitlementService)
	{
		_directEntitlementService = directEntitlementService;
		_authenticationChangedSignal = signalFactory.createSignal();
		_tokenChangedSignal = signalFactory.createSignal();
	}

	/**
	 * Signs in with the credentials; blocks on the network, so callers run it off the UI thread.
	 * Returns true when a token was received; otherwise the user stays signed out.
	 */
	public boolean signIn(String emailAddress, String password) throws Exception
	{
		DirectEntitlementResponse response = _directEntitlementService.getToken(emailAddress, password);
		if (Strings.isNullOrEmpty(response.token))
		{
			DpsLog.w(DpsLogCategory.ENTITLEMENT, "sign-in failed: response code %d, error code %s",
					response.httpResponseCode, response.errorCode);
			return false;
		}
		_userName = emailAddress;
		_token = response.token;
		_tokenChangedSignal.dispatch(_token);
		_authenticationChangedSignal.dispatch(true);
		return true;
	}

	@Override
	public boolean isAuthenticated()
	{
		return _token != null;
	}

	@Override
	public Signal<Boolean> getAuthenticationChangedSignal()
	{
		return _authenticationChangedSignal;
	}

	public String getToken()
	{
		return _token;
	}

	public String getUserName()
	{
		return _userName;
	}

	public Signal<String> getTokenChangedSignal()
	{
		return _tokenChangedSignal;
	}
}
