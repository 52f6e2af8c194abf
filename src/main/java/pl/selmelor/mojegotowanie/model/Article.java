package pl.selmelor.mojegotowanie.model;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import pl.selmelor.mojegotowanie.foliomodel.Tile;
import pl.selmelor.mojegotowanie.utils.ModificationKey;

/**
 * An article of a folio. Its tiles are null until the lazy parse has read its manifest.
 */
public class Article extends ContentImpl
{
	private final String _title;
	private final boolean _trustedContent;
	private final Uri _rootUri;
	private String _namedAnchor = null;
	private List<Tile> _tiles = null;

	public Article(String id, ModificationKey key, String title, boolean trustedContent, Uri rootUri)
	{
		super(id, key);
		_title = title;
		_trustedContent = trustedContent;
		_rootUri = rootUri;
	}

	public String getTitle()
	{
		return _title;
	}

	public boolean isTrustedContent()
	{
		return _trustedContent;
	}

	/** The article's folder, which its manifest and asset hrefs are relative to. */
	public Uri getRootUri()
	{
		return _rootUri;
	}

	public void setNamedAnchor(String namedAnchor)
	{
		_namedAnchor = namedAnchor;
	}

	/** Returns the anchor to open the article at, once: the next call returns null. */
	public String getAndResetNamedAnchor()
	{
		String anchor = _namedAnchor;
		_namedAnchor = null;
		return anchor;
	}

	public boolean isParsed()
	{
		return _tiles != null;
	}

	public List<Tile> getTiles()
	{
		return _tiles != null ? _tiles : Collections.<Tile>emptyList();
	}

	/** Set by the lazy parse. */
	public void setTiles(List<Tile> tiles)
	{
		_tiles = tiles;
		changed();
	}
}
