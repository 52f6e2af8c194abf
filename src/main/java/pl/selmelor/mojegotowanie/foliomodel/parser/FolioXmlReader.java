/*
 * Turns a folio's XML manifests into model objects using a pull parser. readTopLevelFolioXml
 * builds a Folio from the <folio> element and adds an Article for each <article> that follows it,
 * all under one ModificationKey. It then restores the folio's saved scroll position from the
 * persistence manager. readArticleXml opens one article's manifest through the content resolver
 * and gathers content and thumbnail assets into a Tile at each closing </tile>. Parse and I/O
 * failures, and missing required attributes, all surface as FolioReaderException.
 */
package pl.selmelor.mojegotowanie.foliomodel.parser;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.foliomodel.Asset;
import pl.selmelor.mojegotowanie.foliomodel.HtmlAsset;
import pl.selmelor.mojegotowanie.foliomodel.PdfAsset;
import pl.selmelor.mojegotowanie.foliomodel.RasterAsset;
import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.foliomodel.Tile;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.ScrollPosition;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;
import pl.selmelor.mojegotowanie.utils.BaseXmlParser;
import pl.selmelor.mojegotowanie.utils.ModificationKey;

/**
 * Reads a folio's manifest (Folio.xml) and, for the lazy parse, each article's manifest
 * (<article folder>/Article.xml). The streams are closed once read.
 */
@Singleton
public class FolioXmlReader extends BaseXmlParser
{
	/**
	 * Handed to every Folio built here, and used to load the folio's saved scroll position once
	 * its id is known.
	 */
	private final PersistenceManager _persistenceManager;

	@Inject
	public FolioXmlReader(PersistenceManager persistenceManager)
	{
		_persistenceManager = persistenceManager;
	}

	/** Reads the folio under a new ModificationKey, at its persisted reading position. */
	public Folio readTopLevelFolioXml(InputStream in, Uri root) throws FolioReaderException
	{
		return readTopLevelFolioXml(in, root, new ModificationKey());
	}

	/** As above, under the caller's key, so that the caller can mark the folio installed. */
	public Folio readTopLevelFolioXml(InputStream in, Uri root, ModificationKey key) throws FolioReaderException
	{
		Folio folio = null;
		// Closes the caller's stream on every path, including when required() throws partway
		// through.
		try (in)
		{
			XmlPullParser xpp = createParser(in);
			for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next())
			{
				if (event != XmlPullParser.START_TAG)
				{
					continue;
				}
				if ("folio".equals(xpp.getName()))
				{
					// A later <folio> element replaces the folio built so far; the title may be
					// null, and only the exact value "right" gives right binding.
					folio = new Folio(required(xpp, "id"), key, xpp.getAttributeValue(null, "title"), root,
							orientations(xpp.getAttributeValue(null, "orientation")),
							"right".equals(xpp.getAttributeValue(null, "binding")), _persistenceManager);
				}
				else if ("article".equals(xpp.getName()) && folio != null)
				{
					String id = required(xpp, "id");
					// Each article's folder is the folio root plus its id, e.g. root
					// .../folios/abc with id "a1" gives .../folios/abc/a1; only the exact value
					// "true" marks it trusted.
					folio.addArticle(key, new Article(id, key, xpp.getAttributeValue(null, "title"),
							"true".equals(xpp.getAttributeValue(null, "trusted")), Uri.withAppendedPath(root, id)));
				}
			}
		}
		catch (XmlPullParserException | IOException e)
		{
			// FolioReaderException thrown by required() is not caught here and keeps its own
			// message.
			throw new FolioReaderException("Cannot read the folio manifest under " + root, e);
		}
		// Also covers an empty manifest, or one that has only <article> elements.
		if (folio == null)
		{
			throw new FolioReaderException("No <folio> element in the manifest under " + root);
		}

		// A null result leaves whatever scroll position the Folio constructor set.
		ScrollPosition position = _persistenceManager.loadScrollPosition(folio.getId());
		if (position != null)
		{
			folio.setScrollPosition(position);
		}
		return folio;
	}

	/** The tiles of the article's manifest, in order; hrefs are relative to the article folder. */
	public List<Tile> readArticleXml(Article article) throws FolioReaderException
	{
		Uri manifest = Uri.withAppendedPath(article.getRootUri(), "Article.xml");
		List<Tile> tiles = new ArrayList<Tile>();
		// Goes through the ContentResolver, so the article root may be a file or a content uri.
		try (InputStream in = MainApplication.getAppContext().getContentResolver().openInputStream(manifest))
		{
			XmlPullParser xpp = createParser(in);
			// These hold the current tile's assets and are reset after each </tile>, so a tile
			// without a thumbnail does not inherit the previous one's; an asset outside any tile
			// is carried into the next tile.
			Asset content = null;
			Asset thumbnail = null;
			for (int event = xpp.next(); event != XmlPullParser.END_DOCUMENT; event = xpp.next())
			{
				if (event == XmlPullParser.START_TAG && "content".equals(xpp.getName()))
				{
					// An unknown or missing type leaves content null, and the tile is still added.
					content = asset(xpp.getAttributeValue(null, "type"), href(xpp, article));
				}
				else if (event == XmlPullParser.START_TAG && "browseThumbnail".equals(xpp.getName()))
				{
					// A thumbnail is always treated as raster, whatever file it names.
					thumbnail = new RasterAsset(href(xpp, article));
				}
				else if (event == XmlPullParser.END_TAG && "tile".equals(xpp.getName()))
				{
					tiles.add(new Tile(content, thumbnail));
					content = null;
					thumbnail = null;
				}
			}
		}
		catch (XmlPullParserException | IOException e)
		{
			throw new FolioReaderException("Cannot read " + manifest, e);
		}
		return tiles;
	}

	/**
	 * No orientation attribute leaves both open; "none", or a value not known here, allows no
	 * orientation, and FolioActivity refuses the folio.
	 */
	private static SupportedOrientations orientations(String value)
	{
		// Matching is case-sensitive, so "Portrait" gives NONE.
		if (value == null || "both".equals(value))
		{
			return SupportedOrientations.BOTH;
		}
		if ("portrait".equals(value))
		{
			return SupportedOrientations.PORTRAIT_ONLY;
		}
		return "landscape".equals(value) ? SupportedOrientations.LANDSCAPE_ONLY : SupportedOrientations.NONE;
	}

	/** An unknown content type gives no asset; ContentFactory shows nothing for such a tile. */
	private static Asset asset(String type, Uri uri)
	{
		if ("raster".equals(type))
		{
			return new RasterAsset(uri);
		}
		if ("pdf".equals(type))
		{
			return new PdfAsset(uri);
		}
		return "html".equals(type) ? new HtmlAsset(uri) : null;
	}

	private static Uri href(XmlPullParser xpp, Article article) throws FolioReaderException
	{
		// withAppendedPath takes the href as an already-encoded path, so "img/a.png" keeps its
		// slash.
		return Uri.withAppendedPath(article.getRootUri(), required(xpp, "href"));
	}

	private static String required(XmlPullParser xpp, String attribute) throws FolioReaderException
	{
		// Only an absent attribute fails; an empty value is returned as it is.
		String value = xpp.getAttributeValue(null, attribute);
		if (value == null)
		{
			throw new FolioReaderException("<" + xpp.getName() + "> has no " + attribute);
		}
		return value;
	}
}
