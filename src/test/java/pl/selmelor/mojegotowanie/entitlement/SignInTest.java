/*
 * Runs sign-in against a local stub server, started before each test on the port of the configured
 * endpoint and stopped after it; lastRequest holds the raw text of the last request the stub got.
 * The graph's entitlement service is the version-2 case. The service helper builds a direct
 * entitlement service by hand with the endpoint and version forced, to reach version 1, a bad path
 * and empty input.
 */
package pl.selmelor.mojegotowanie.entitlement;

import static org.junit.Assert.*;

import dagger.ObjectGraph;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.configuration.SettingsService;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.DeviceUtils;
import pl.selmelor.mojegotowanie.utils.HttpUtils;
import pl.selmelor.mojegotowanie.utils.NetworkUtils;
import stubs.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	private static final String EMAIL = "reader@example.com";
	/**
	 * Holds <, & and > so the tests can check XML escaping and URL encoding.
	 */
	private static final String PASSWORD = "s3cret<&>";

	private ObjectGraph _graph;
	private String _endpoint;

	@Before
	public void startServer() throws Exception
	{
		_graph = MainApplication.getApplication().getApplicationGraph();
		_endpoint = new SettingsService().getString("Endpoints/DirectEntitlement");
		SignInServer.start(URI.create(_endpoint).getPort());
		// Cleared so each test only sees requests it caused.
		SignInServer.lastRequest = null;
	}

	@After
	public void stopServer()
	{
		SignInServer.stop();
	}

	/** The app's service joined as the graph joins it, with the endpoint and version settings replaced. */
	private DirectEntitlementService service(final String endpoint, final int version)
	{
		// Every key returns the same endpoint or version, whatever is asked.
		SettingsService settings = new SettingsService()
		{
			@Override
			public String getString(String key)
			{
				return endpoint;
			}

			@Override
			public int getInteger(String key)
			{
				return version;
			}
		};
		// Built outside the graph, with its own HTTP, network and device helpers.
		return new DirectEntitlementService(null, new HttpUtils(new NetworkUtils(new SignalFactory())), settings,
				new DeviceUtils(), new DirectEntitlementParser());
	}

	@Test
	public void signInVersion2PostsEscapedXmlAndSignsIn() throws Exception
	{
		EntitlementService entitlement = _graph.get(EntitlementService.class);
		List<Object> fired = new ArrayList<>();
		entitlement.getTokenChangedSignal().add(fired::add);
		entitlement.getAuthenticationChangedSignal().add(fired::add);
		assertFalse(entitlement.isAuthenticated());

		assertTrue(entitlement.signIn(EMAIL, PASSWORD));

		assertTrue(entitlement.isAuthenticated());
		assertEquals(EMAIL, entitlement.getUserName());
		// The token-changed signal fires before the authentication-changed one.
		assertEquals(Arrays.asList(entitlement.getToken(), true), fired);
		String request = SignInServer.lastRequest;
		assertTrue(request, request.startsWith("POST /SignInWithCredentials?appId=pl.selmelor.mojegotowanie&appVersion=1.0&uuid="));
		// Version 2 sends credentials as an XML body after the request head, with <, & and >
		// escaped as entities.
		assertTrue(request, request.endsWith("\n<credentials><emailAddress>" + EMAIL
				+ "</emailAddress><password>s3cret&lt;&amp;&gt;</password></credentials>"));
	}

	@Test
	public void signInVersion1SendsCredentialsInGetQuery() throws Exception
	{
		EntitlementService entitlement = new EntitlementService(new SignalFactory(), service(_endpoint, 1));

		assertTrue(entitlement.signIn(EMAIL, PASSWORD));

		assertTrue(entitlement.isAuthenticated());
		// Version 1 puts credentials in the GET query, percent-encoded: @ as %40, < as %3C, & as
		// %26 and > as %3E.
		assertTrue(SignInServer.lastRequest, SignInServer.lastRequest.startsWith(
				"GET /SignInWithCredentials?emailAddress=reader%40example.com&password=s3cret%3C%26%3E&appId="));
	}

	@Test
	public void failuresLeaveUserSignedOut() throws Exception
	{
		EntitlementService entitlement = _graph.get(EntitlementService.class);
		assertFalse(entitlement.signIn(EMAIL, "wrong"));
		assertFalse(entitlement.isAuthenticated());
		assertNull(entitlement.getToken());

		// A wrong path gets 404 and no token.
		DirectEntitlementResponse notFound = service(_endpoint + "/missing", 2).getToken(EMAIL, PASSWORD);
		assertEquals(404, notFound.httpResponseCode);
		assertNull(notFound.token);

		SignInServer.lastRequest = null;
		// An empty e-mail, a null password or an empty endpoint each give code -1, and no request
		// reaches the server.
		assertEquals(-1, service(_endpoint, 2).getToken("", PASSWORD).httpResponseCode);
		assertEquals(-1, service(_endpoint, 2).getToken(EMAIL, null).httpResponseCode);
		assertEquals(-1, service("", 2).getToken(EMAIL, PASSWORD).httpResponseCode);
		assertNull(SignInServer.lastRequest);
	}

	@Test
	public void parserEscapesCredentialsAndReadsAnswers() throws Exception
	{
		DirectEntitlementParser parser = new DirectEntitlementParser();
		// Quotes stay unescaped in the payload, and a null password becomes an empty element.
		assertEquals("<credentials><emailAddress>a&lt;b&gt;&amp;'\"</emailAddress><password></password></credentials>",
				parser.createCredentialsPayload("a<b>&'\"", null));
		// Text that is not XML and a non-numeric httpResponseCode both throw the parser's
		// exception.
		for (String answer : new String[] { "not xml", "<result httpResponseCode=\"OK\"/>" })
		{
			assertThrows(DirectEntitlementParserException.class, () -> parser.parseSignInResponse(stream(answer)));
		}
	}

	private static ByteArrayInputStream stream(String text)
	{
		return new ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
