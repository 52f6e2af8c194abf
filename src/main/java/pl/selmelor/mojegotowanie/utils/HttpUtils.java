package pl.selmelor.mojegotowanie.utils;

import com.google.common.base.Strings;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils
{
	/** Connect and read timeout used when the caller passes 0. */
	private static final int DEFAULT_TIMEOUT_MS = 30000;

	private NetworkUtils _networkUtils;

	@Inject
	public HttpUtils(NetworkUtils networkUtils)
	{
		_networkUtils = networkUtils;
	}

	/**
	 * Opens a connection to url with params as its URL-encoded query and the headers set; a
	 * non-null body is written with the content type. timeoutMs 0 means the default. Returns
	 * null when the device is offline.
	 */
	public HttpURLConnection createConnection(String url, List<NameValuePair> params, String body, List<Header> headers,
			String contentType, String method, int timeoutMs) throws IOException
	{
		if (!_networkUtils.isOnline())
		{
			return null;
		}
		StringBuilder urlWithQuery = new StringBuilder(url);
		for (NameValuePair param : params)
		{
			urlWithQuery.append(urlWithQuery.length() == url.length() ? '?' : '&')
					.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(Strings.nullToEmpty(param.getValue()), "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(urlWithQuery.toString()).openConnection();
		con.setRequestMethod(method);
		con.setConnectTimeout(timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS);
		con.setReadTimeout(timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS);
		for (Header header : headers)
		{
			con.setRequestProperty(header.getName(), header.getValue());
		}
		if (body != null)
		{
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = con.getOutputStream())
			{
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return con;
	}

	public static boolean isHttpSuccessful(int responseCode)
	{
		return responseCode >= 200 && responseCode < 300;
	}
}
