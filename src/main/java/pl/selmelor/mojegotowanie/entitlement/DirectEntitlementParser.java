/*
 * Builds the XML credentials body for sign-in requests and reads the server's sign-in reply into a
 * DirectEntitlementResponse. It relies on BaseXmlParser to create the pull parser, read element
 * text and skip unknown elements.
 */
package pl.selmelor.mojegotowanie.entitlement;

import com.google.common.escape.Escaper;
import com.google.common.xml.XmlEscapers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pl.selmelor.mojegotowanie.utils.BaseXmlParser;

@Singleton
public class DirectEntitlementParser extends BaseXmlParser {

	@Inject
	DirectEntitlementParser()
	{
		//no op
	}

	public String createCredentialsPayload(String emailAddress, String password) throws DirectEntitlementParserException
	{
		Escaper escaper = XmlEscapers.xmlContentEscaper();

		// Null inputs become empty elements and each value is content-escaped, so an address such
		// as a&b@x yields <emailAddress>a&amp;b@x</emailAddress>; the null locale turns off
		// locale-specific formatting.
		return String.format((Locale) null,
				"<credentials><emailAddress>%s</emailAddress><password>%s</password></credentials>",
				escaper.escape(emailAddress != null ? emailAddress : ""),
				escaper.escape(password != null ? password : ""));
	}

	public DirectEntitlementResponse parseSignInResponse(InputStream in) throws DirectEntitlementParserException
	{
		DirectEntitlementResponse response = new DirectEntitlementResponse();
		if(in != null)
		{
			try
			{
				XmlPullParser xpp = createParser(in);

				// Reading stops at the first END_TAG event that next() returns, and other
				// non-start events are passed over.
				for(int eventType; (eventType = xpp.next()) != XmlPullParser.END_TAG;)
				{
					if(eventType != XmlPullParser.START_TAG)
					{
						continue;
					}
					String tagName = xpp.getName();
					if("result".equals(tagName))
					{
						// A missing httpResponseCode attribute gives null, which parseInt rejects
						// with NumberFormatException; that exception is wrapped below like the I/O
						// and parser errors.
						response.httpResponseCode = Integer.parseInt(xpp.getAttributeValue(null, "httpResponseCode"));
						response.errorCode = xpp.getAttributeValue(null, "errorCode");
						continue;
					}
					if("authToken".equals(tagName))
					{
						response.token = readXmlTextNoFail(xpp);
						continue;
					}
					skipTag(xpp);
				}

			}
			catch(IOException e)
			{
				throw new DirectEntitlementParserException(e);
			}
			catch(XmlPullParserException e)
			{
				throw new DirectEntitlementParserException(e);
			}
			catch(NumberFormatException e)
			{
				throw new DirectEntitlementParserException(e);
			}
			finally
			{
				if(in != null)
				{
					try
					{
						in.close();
					}
					catch(Exception e)
					{
					}
				}

			}
		}
		return response;
	}
}
