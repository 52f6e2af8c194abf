/*
 * Tests that LibraryModel loads folios from both the internal and the external app folders and
 * records which volume each came from. An unmount broadcast makes the model rescan. The rescan
 * reports newly found folios through the add signal and vanished ones through the remove signal. A
 * folio present before and after keeps the same instance.
 */
package pl.selmelor.mojegotowanie.library.model;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReaderTest.write;

import android.content.*;
import android.net.Uri;
import android.os.*;

import java.io.File;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import pl.selmelor.mojegotowanie.MainApplication;
import pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest
{
	@Test
	public void readsFoliosAndDispatchesChangesOnStorageBroadcast() throws Exception
	{
		Context context = MainApplication.getAppContext();
		// Mounting first makes getExternalFilesDir return a usable folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File internal = context.getFilesDir(), external = context.getExternalFilesDir(null);
		write(internal, "folios/i/Folio.xml", "<folio id='i'><article id='a'/></folio>");
		write(external, "folios/e/Folio.xml", "<folio id='e'/>");
		LibraryModel model = new LibraryModel(new FolioXmlReader(new PersistenceManager()), new StorageUtils(new SignalFactory()));
		Folio folio = model.getFolios().get("i"), onExternal = model.getFolios().get("e");
		// Article a counts as installed although no Article.xml was written for it.
		assertTrue(folio.isInstalled() && folio.isViewable() && folio.getArticles().get(0).isInstalled());
		assertEquals("internal", folio.getVolumeId());
		assertEquals("external", onExternal.getVolumeId());

		List<Folio> added = new ArrayList<Folio>(), removed = new ArrayList<Folio>();
		// Both signals deliver collections of folios, hence addAll.
		model.getFolios().getAddSignal().add(added::addAll);
		model.getFolios().getRemoveSignal().add(removed::addAll);
		// Folio n is written after the first scan, so only the rescan triggered by the broadcast
		// can find it.
		write(internal, "folios/n/Folio.xml", "<folio id='n'/>");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(external)));
		// Idling the main looper runs the broadcast receiver and the rescan it starts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("n", added.get(0).getId());
		assertEquals(List.of(onExternal), removed);
		// The unchanged folio i is kept as the same object, not replaced by a newly parsed copy.
		assertSame(folio, model.getFolios().get("i"));
	}
}
