package pl.selmelor.mojegotowanie.utils;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;

/**
 * Pull-parser helpers for the XML parsers. Nothing is injected into it.
 */
public class BaseXmlParser
{
	/** A parser on the stream, namespaces off, positioned at the start of the document. */
	protected XmlPullParser createParser(InputStream in) throws XmlPullParserException
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		return parser;
	}

	/** The text of the current element, leaving the parser on its end tag; null on failure. */
	protected String readXmlTextNoFail(XmlPullParser parser)
	{
		try
		{
			return parser.nextText();
		}
		catch (XmlPullParserException | IOException e)
		{
			DpsLog.w(DpsLogCategory.ENTITLEMENT, e, "could not read the text of <%s>", parser.getName());
			return null;
		}
	}

	/**
	 * Skips the current element with its children, leaving the parser on its end tag (or at the
	 * end of a truncated document).
	 */
	protected void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException
	{
		for (int depth = 1, eventType; depth > 0 && (eventType = parser.next()) != XmlPullParser.END_DOCUMENT;)
		{
			if (eventType == XmlPullParser.START_TAG)
			{
				depth++;
			}
			else if (eventType == XmlPullParser.END_TAG)
			{
				depth--;
			}
		}
	}
}
