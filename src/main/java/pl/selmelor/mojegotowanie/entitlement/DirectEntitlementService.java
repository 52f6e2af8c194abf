/*
 * Signs a user in against the direct entitlement endpoint and returns the parsed result. getToken
 * reads the protocol version and base URL from SettingsService and builds query parameters
 * carrying device identity from DeviceUtils. It then chooses either GET with the credentials as
 * parameters or POST with an XML body from DirectEntitlementParser. The connection is opened
 * through HttpUtils, and on a successful status the body stream is handed to the parser.
 */
package pl.selmelor.mojegotowanie.entitlement;

import com.google.common.base.Strings;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

import pl.selmelor.mojegotowanie.configuration.SettingsService;
import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.HttpUtils;
import pl.selmelor.mojegotowanie.utils.UriUtils;

@Singleton
public class DirectEntitlementService
{
	private HttpUtils _httpUtils;
	private SettingsService _settingsService;
	private DeviceUtils _deviceUtils;
	private DirectEntitlementParser _xmlParser;

	@Inject
	public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils, SettingsService settingsService,
			DeviceUtils deviceUtils, DirectEntitlementParser xmlParser)
	{
		_httpUtils = httpUtils;
		_settingsService = settingsService;
		_deviceUtils = deviceUtils;
		_xmlParser = xmlParser;
	}

	/**
	 * Always returns a non-null response. Failures before the request, such as empty credentials
	 * or a missing endpoint, leave the defaults with code -1, while connection and parse errors
	 * propagate to the caller after the connection is closed.
	 */
	public DirectEntitlementResponse getToken(String emailAddress, String password) throws Exception
	{
		HttpURLConnection con = null;
		DirectEntitlementResponse response = new DirectEntitlementResponse();
		if(Strings.isNullOrEmpty(emailAddress) || Strings.isNullOrEmpty(password))
		{
			DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
		}
		else
		{
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String xmlBodyRaw = null;
			// Version 1 sends the credentials in the query with GET, version 2 posts them as XML,
			// and any other value sends no credentials at all, only the device parameters below.
			int version = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
			String httpMethodToUse = "GET";
			if(version == 1)
			{
				params.add(new BasicNameValuePair("emailAddress", emailAddress));
				params.add(new BasicNameValuePair("password", password));
			}
			else if(version == 2)
			{
				httpMethodToUse = "POST";
				xmlBodyRaw = _xmlParser.createCredentialsPayload(emailAddress, password);
			}
			params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
			params.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
			params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));
			try
			{
				String directEntitlementBase = _settingsService.getString("Endpoints/DirectEntitlement");
				if(!Strings.isNullOrEmpty(directEntitlementBase))
				{
					List<Header> headers = new ArrayList<Header>();
					headers.add(new BasicHeader("Accept", "application/xml"));
					String urlString = UriUtils.combinePathParts(directEntitlementBase, "/SignInWithCredentials");
					// A null connection is treated as no connection available for the host, and
					// nothing is sent.
					con = _httpUtils.createConnection(urlString, params, xmlBodyRaw, headers, "application/xml",
							httpMethodToUse, 0);
					if(con != null)
					{
						con.connect();
						int responseCode = con.getResponseCode();
						if(HttpUtils.isHttpSuccessful(responseCode))
						{
							response = _xmlParser.parseSignInResponse(con.getInputStream());
						}
						else
						{
							// Only the status is recorded for a failed request, so a 401 reply,
							// for example, yields httpResponseCode 401 with a null token and
							// errorCode.
							response.httpResponseCode = responseCode;
							DpsLog.e(DpsLogCategory.ENTITLEMENT,
									"Unsuccessful response code [%d] received from direct entitlement server.",
									responseCode);
						}
					}
					else
					{
						DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", directEntitlementBase);
					}
				}
				else
				{
					DpsLog.e(DpsLogCategory.ENTITLEMENT,
							"direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
				}
			}
			finally
			{
				// Disconnecting in finally releases the connection even when connect,
				// getResponseCode or parsing throws.
				if(con != null)
				{
					con.disconnect();
				}
			}
			if(response == null)
			{
				response = new DirectEntitlementResponse();
			}
		}
		return response;
	}
}
