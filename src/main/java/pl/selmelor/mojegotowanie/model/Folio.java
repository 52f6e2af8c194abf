/*
 * Holds a folio's fixed metadata, its articles both in reading order and by id, and its mutable
 * state: viewability, storage volume id and reading position. The keyed setters reject any key but
 * the one given at construction and then dispatch the changed signal, while setScrollPosition
 * takes no key. Of this state only the scroll position is written to storage, through the
 * persistence manager, and only when persist() is called.
 */
package pl.selmelor.mojegotowanie.model;

import android.net.Uri;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.selmelor.mojegotowanie.foliomodel.SupportedOrientations;
import pl.selmelor.mojegotowanie.persistence.PersistenceManager;
import pl.selmelor.mojegotowanie.utils.ModificationKey;

/**
 * A folio: its articles in reading order and the reading position, which persist() stores.
 */
public class Folio extends ContentImpl
{
	private final PersistenceManager _persistenceManager;
	private final String _title;
	private final Uri _rootUri;
	private final SupportedOrientations _supportedOrientations;
	private final boolean _rightBinding;
	private final List<Article> _articles = new ArrayList<Article>();
	/**
	 * Kept in step with _articles by addArticle; the LinkedHashMap keeps insertion order, and a
	 * second article with the same id replaces the first here while both stay in the list.
	 */
	private final Map<String, Article> _partsMap = new LinkedHashMap<String, Article>();
	private boolean _viewable = false;
	private String _volumeId = null;
	private ScrollPosition _scrollPosition = ScrollPosition.BEGINNING;

	public Folio(String id, ModificationKey key, String title, Uri rootUri, SupportedOrientations supportedOrientations,
			boolean rightBinding, PersistenceManager persistenceManager)
	{
		super(id, key);
		_title = title;
		_rootUri = rootUri;
		_supportedOrientations = supportedOrientations;
		_rightBinding = rightBinding;
		_persistenceManager = persistenceManager;
	}

	public String getTitle()
	{
		return _title;
	}

	public Uri getRootUri()
	{
		return _rootUri;
	}

	public SupportedOrientations getSupportedOrientations()
	{
		return _supportedOrientations;
	}

	public boolean isRightBinding()
	{
		return _rightBinding;
	}

	public List<Article> getArticles()
	{
		return _articles;
	}

	/** The articles by id. */
	public Map<String, Article> getPartsMap()
	{
		return _partsMap;
	}

	/**
	 * Unlike the other keyed setters, this dispatches no changed signal.
	 */
	public void addArticle(ModificationKey key, Article article)
	{
		checkKey(key);
		_articles.add(article);
		_partsMap.put(article.getId(), article);
	}

	public boolean isViewable()
	{
		return _viewable;
	}

	public void setViewable(ModificationKey key, boolean viewable)
	{
		checkKey(key);
		_viewable = viewable;
		changed();
	}

	public String getVolumeId()
	{
		return _volumeId;
	}

	public void setVolumeId(ModificationKey key, String volumeId)
	{
		checkKey(key);
		_volumeId = volumeId;
		changed();
	}

	public ScrollPosition getScrollPosition()
	{
		return _scrollPosition;
	}

	/**
	 * Needs no key, and the new position stays in memory until persist() is called.
	 */
	public void setScrollPosition(ScrollPosition scrollPosition)
	{
		_scrollPosition = scrollPosition;
		changed();
	}

	/** Stores the reading position. */
	public void persist() throws SQLException
	{
		_persistenceManager.saveScrollPosition(getId(), _scrollPosition);
	}
}
