/*
 * Keeps a SignalingMap of folios by id in step with the folders on the internal and external
 * volumes. Each folder's Folio.xml is parsed by FolioXmlReader under a fresh key, and that key is
 * used to mark the folio and its articles installed. A scan runs in the constructor and again from
 * the storage-changed handler. readFolios is synchronized, so two scans do not interleave.
 */
package pl.selmelor.mojegotowanie.library.model;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.foliomodel.parser.FolioReaderException;
import pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.signal.collection.SignalingMap;
import pl.selmelor.mojegotowanie.utils.ModificationKey;
import pl.selmelor.mojegotowanie.utils.StorageLocation;
import pl.selmelor.mojegotowanie.utils.StorageUtils;

/**
 * The folios installed under each storage location's folios/<id>/Folio.xml, by id. They are read
 * at construction and again on each storage change: folios that appeared are put, folios that
 * vanished are removed, and the folios already known are kept as they are.
 */
@Singleton
public class LibraryModel
{
	private final SignalingMap<String, Folio> _folios = new SignalingMap<String, Folio>();
	private final FolioXmlReader _folioXmlReader;
	private final StorageUtils _storageUtils;

	@Inject
	public LibraryModel(FolioXmlReader folioXmlReader, StorageUtils storageUtils)
	{
		_folioXmlReader = folioXmlReader;
		_storageUtils = storageUtils;
		// The handler is registered before the first scan and never removed.
		storageUtils.getStorageChangedSignal().add(new Signal.Handler<Void>()
		{
			@Override
			public void onDispatch(Void unused)
			{
				readFolios();
			}
		});
		readFolios();
	}

	public SignalingMap<String, Folio> getFolios()
	{
		return _folios;
	}

	private synchronized void readFolios()
	{
		Set<String> found = new HashSet<String>();
		// Internal comes first, so when both volumes hold the same id the internal copy is the one
		// kept, because found.add returns false for the second.
		for (String volumeId : new String[] { StorageUtils.INTERNAL, StorageUtils.EXTERNAL })
		{
			StorageLocation location = _storageUtils.getLocation(volumeId);
			// A missing location, or a folder that cannot be listed, yields nothing from that
			// volume, and its folios are removed below.
			File[] folders = (location == null) ? null : new File(location.getRoot(), "folios").listFiles();
			for (File folder : (folders == null) ? new File[0] : folders)
			{
				Folio folio = readFolio(folder, volumeId);
				// A folio already in the map is not replaced, so a changed manifest or a move to
				// the other volume is not picked up while the id stays present.
				if (folio != null && found.add(folio.getId()) && _folios.get(folio.getId()) == null)
				{
					_folios.put(folio.getId(), folio);
				}
			}
		}
		// Ids missing from this scan drop out, e.g. every folio of an external volume that has
		// been removed.
		for (String id : _folios.keySet())
		{
			if (!found.contains(id))
			{
				_folios.remove(id);
			}
		}
	}

	/** The folio in the folder, installed and viewable on the volume, or null when unreadable. */
	private Folio readFolio(File folder, String volumeId)
	{
		// The same key is handed to the reader and to every setter below.
		ModificationKey key = new ModificationKey();
		try
		{
			// The reader closes the stream; a missing Folio.xml throws FileNotFoundException, an
			// IOException caught below.
			Folio folio = _folioXmlReader.readTopLevelFolioXml(new FileInputStream(new File(folder, "Folio.xml")), Uri.fromFile(folder), key);
			folio.setInstalled(key, true);
			folio.setViewable(key, true);
			folio.setVolumeId(key, volumeId);
			for (Article article : folio.getArticles())
			{
				article.setInstalled(key, true);
			}
			return folio;
		}
		catch (IOException | FolioReaderException e)
		{
			// The folder is logged and skipped; the rest of the scan goes on.
			DpsLog.w(DpsLogCategory.FOLIO_VIEW, e, "No folio read from %s", folder);
			return null;
		}
	}
}
