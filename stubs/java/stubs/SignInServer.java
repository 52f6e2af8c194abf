// Stands in for the publisher's sign-in service (direct entitlement), which this machine lacks.
// Start it from the repository root:   java stubs/java/stubs/SignInServer.java
// It listens on 127.0.0.1 at the port of Endpoints/DirectEntitlement in the app's shipped settings
// (src/main/assets/settings.properties) and checks credentials against stubs/accounts.properties.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SignInServer
{
	/** The last request received: method, URI, a line break, then the body. */
	public static volatile String lastRequest;

	private static HttpServer _server;

	public static void main(String[] args) throws IOException
	{
		start(URI.create(load("src/main/assets/settings.properties").getProperty("Endpoints/DirectEntitlement")).getPort());
		System.out.println("Sign-in stand-in listening on " + _server.getAddress());
	}

	public static synchronized void start(int port) throws IOException
	{
		Properties accounts = load("stubs/accounts.properties");
		_server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		_server.createContext("/SignInWithCredentials", exchange -> answer(exchange, accounts));
		_server.start();
	}

	public static synchronized void stop()
	{
		_server.stop(0);
	}

	/**
	 * Version 1 sends the credentials in a GET query, version 2 in a POST body of
	 * <credentials><emailAddress/><password/></credentials>. Wrong credentials get HTTP 200 with
	 * an error result, as the app reads the outcome from the result element.
	 */
	private static void answer(HttpExchange exchange, Properties accounts) throws IOException
	{
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n" + body;
		boolean post = "POST".equals(exchange.getRequestMethod());
		String query = "&" + exchange.getRequestURI().getRawQuery();
		String email = post ? element(body, "emailAddress") : parameter(query, "emailAddress");
		String password = post ? element(body, "password") : parameter(query, "password");
		boolean valid = email != null && password != null && password.equals(accounts.getProperty(email));
		byte[] answer = (valid ? "<result httpResponseCode=\"200\"><authToken>" + UUID.randomUUID() + "</authToken></result>"
				: "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(200, answer.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(answer);
		}
	}

	private static String parameter(String query, String name)
	{
		Matcher m = Pattern.compile("&" + name + "=([^&]*)").matcher(query);
		return m.find() ? URLDecoder.decode(m.group(1), StandardCharsets.UTF_8) : null;
	}

	private static String element(String xml, String name)
	{
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&apos;", "'").replace("&amp;", "&") : null;
	}

	private static Properties load(String path) throws IOException
	{
		Properties properties = new Properties();
		try (Reader reader = new FileReader(path, StandardCharsets.UTF_8))
		{
			properties.load(reader);
		}
		return properties;
	}
}
