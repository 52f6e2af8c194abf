/*
 * Tests FolioParse, which reads the article manifests of an already parsed folio starting at a
 * given article index. With start index 2, c is parsed with its one tile. The run then ends with a
 * FolioReaderException stored on the operation, and b is left unparsed. The work-done signal fires
 * once even though parsing failed. Article a has no Article.xml.
 */
package pl.selmelor.mojegotowanie.library.operation;

import static org.junit.Assert.*;
import static pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReaderTest.write;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.util.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pl.selmelor.mojegotowanie.foliomodel.parser.*;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;

@RunWith(RobolectricTestRunner.class)
public class FolioParseTest
{
	@Rule public TemporaryFolder _tmp = new TemporaryFolder();

	@Test
	public void parsesFromTheStartIndexUntilAFailureAndSignalsDone() throws Exception
	{
		write(_tmp.getRoot(), "c/Article.xml", "<article><tile><content type='raster' href='c.png'/></tile></article>");
		write(_tmp.getRoot(), "b/Article.xml", "<article/>");
		FolioXmlReader reader = new FolioXmlReader(new PersistenceManager());
		Folio folio = reader.readTopLevelFolioXml(new ByteArrayInputStream("<folio id='f'><article id='a'/><article id='b'/><article id='c'/></folio>".getBytes()), Uri.fromFile(_tmp.getRoot()));
		FolioParse parse = new OperationFactory(reader).createFolioParse(folio, 2);
		List<Operation<?>> done = new ArrayList<Operation<?>>();
		parse.getWorkDoneSignal().add(done::add);
		// Running tasks on the calling thread makes start return only after all the work and the
		// signal are finished.
		parse.start(Runnable::run);
		// The operation itself is the only item delivered, and it is delivered once despite the
		// failure.
		assertEquals(List.of(parse), done);
		assertEquals(1, folio.getArticles().get(2).getTiles().size());
		assertTrue(parse.getThrowable() instanceof FolioReaderException);
		assertFalse(folio.getArticles().get(1).isParsed());
	}
}
