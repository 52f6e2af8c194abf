/*
 * Tests the folio manifest reader under Robolectric. A top-level folio XML is parsed from an
 * in-memory stream, with the temporary folder as its base URI. Article manifests are then read
 * from files written under that folder. The tests check orientation and binding attributes,
 * article flags, tile content types, relative hrefs, rejected manifests and a persisted scroll
 * position. The static write helper is shared with other test classes to lay out folio folders on
 * disk.
 */
package pl.selmelor.mojegotowanie.foliomodel.parser;

import static org.junit.Assert.*;
import static pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations.*;

import android.net.Uri;

import java.io.*;
import java.nio.file.Files;
import java.util.List;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selmelor.mojegotowanie.foliomodel.*;
import pl.selmelor.mojegotowanie.model.*;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;

@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest
{
	/**
	 * Each test gets a fresh folder; its root is the base URI that every article folder and href
	 * resolves against.
	 */
	@Rule public TemporaryFolder _tmp = new TemporaryFolder();
	private final FolioXmlReader _reader = new FolioXmlReader(new PersistenceManager());

	/**
	 * Creates missing parent folders so nested paths such as "a/Article.xml" can be written in one
	 * call; an existing file is overwritten.
	 */
	public static void write(File folder, String path, String text) throws IOException
	{
		File file = new File(folder, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	private Folio read(String xml) throws Exception
	{
		// getBytes uses the platform charset, which is enough for the plain ASCII manifests
		// written here.
		return _reader.readTopLevelFolioXml(new ByteArrayInputStream(xml.getBytes()), Uri.fromFile(_tmp.getRoot()));
	}

	@Test
	public void readsFolioAndArticleManifests() throws Exception
	{
		write(_tmp.getRoot(), "a/Article.xml", "<article><tile><content type='pdf' href='p.pdf'/><browseThumbnail href='t.png'/></tile><tile><content type='html' href='i.html'/></tile></article>");
		// Article b has no Article.xml; only a's tiles are read below.
		Folio folio = read("<folio id='f' orientation='landscape' binding='right'><article id='a' trusted='true'/><article id='b'/></folio>");
		assertEquals(LANDSCAPE_ONLY, folio.getSupportedOrientations());
		assertTrue(folio.isRightBinding() && folio.getArticles().get(0).isTrustedContent());
		List<Tile> tiles = _reader.readArticleXml(folio.getPartsMap().get("a"));
		assertTrue(tiles.get(0).content instanceof PdfAsset && tiles.get(1).content instanceof HtmlAsset);
		// The relative href 't.png' resolves against the article's folder, giving <root>/a/t.png
		// rather than <root>/t.png.
		assertEquals(new File(_tmp.getRoot(), "a/t.png").getPath(), tiles.get(0).browseThumbnail.uri.getPath());
	}

	@Test
	public void orientationValues() throws Exception
	{
		// A missing attribute maps to BOTH, and an unrecognised value such as 'sideways' maps to
		// NONE, the same as 'none'.
		String[] values = { "portrait", "both", null, "none", "sideways" };
		SupportedOrientations[] expected = { PORTRAIT_ONLY, BOTH, BOTH, NONE, NONE };
		for (int i = 0; i < values.length; i++)
		{
			// null stands for leaving the attribute out entirely, not for giving it an empty
			// value.
			String attribute = values[i] == null ? "" : " orientation='" + values[i] + "'";
			assertEquals(expected[i], read("<folio id='f'" + attribute + "/>").getSupportedOrientations());
		}
	}

	@Test
	public void unreadableManifestsThrow() throws Exception
	{
		// The first three manifests contain no article, so only read itself can throw
		// FolioReaderException for them; had it returned, get(0) would raise an uncaught
		// IndexOutOfBoundsException. The last manifest parses, and readArticleXml fails because
		// folder 'none' has no Article.xml.
		for (String xml : new String[] { "<folio id='f'", "<library/>", "<folio title='no id'/>", "<folio id='f'><article id='none'/></folio>" })
		{
			try
			{
				_reader.readArticleXml(read(xml).getArticles().get(0));
				fail(xml);
			}
			catch (FolioReaderException expected)
			{
			}
		}
	}

	@Test
	public void persistedPositionIsRestored() throws Exception
	{
		// The id contains an apostrophe, so it is quoted with double quotes; the saved position
		// must survive such an id.
		String xml = "<folio id=\"it's\"><article id='a'/><article id='b'/></folio>";
		Folio folio = read(xml);
		folio.setScrollPosition(new ScrollPosition(1));
		folio.persist();
		// A second, independent parse of the same XML through the same reader picks up what
		// persist() stored.
		assertEquals(new ScrollPosition(1), read(xml).getScrollPosition());
	}
}
