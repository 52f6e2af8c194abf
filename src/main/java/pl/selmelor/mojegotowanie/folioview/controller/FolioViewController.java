/*
 * Builds the folio screen: a vertical list of the current article's tiles inside a scroll view,
 * and a table of contents in the left drawer of a FolioDrawerLayout. Exactly one article is shown
 * at a time. A handler on the folio follows its scroll position to another article, and a handler
 * on the shown article adds the tiles once that article has been parsed. Both handlers hand their
 * work to the UI thread. onDestroy must be called to detach them.
 */
package pl.selmelor.mojegotowanie.folioview.controller;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import pl.selmelor.mojegotowanie.content.ContentFactory;
import pl.selmelor.mojegotowanie.content.IContent;
import pl.selmelor.mojegotowanie.foliomodel.Tile;
import pl.selmelor.mojegotowanie.folioview.view.FolioDrawerLayout;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.model.ContentImpl;
import pl.selmelor.mojegotowanie.model.Folio;
import pl.selmelor.mojegotowanie.model.ScrollPosition;
import pl.selmelor.mojegotowanie.signal.Signal;
import pl.selmelor.mojegotowanie.utils.concurrent.ThreadUtils;

/**
 * Shows the article at the folio's scroll position, its tiles one below the other once the lazy
 * parse has read them, with the table of contents in the drawer.
 */
public class FolioViewController
{
	private final Folio _folio;
	private final Activity _activity;
	private final ContentFactory _contentFactory;
	private final NavigationController _navigationController;
	private final ThreadUtils _threadUtils;
	private final FolioDrawerLayout _view;
	private final ScrollView _scrollView;
	private final LinearLayout _tilesLayout;
	/**
	 * The handler on the shown article's signal is attached only while that article is shown.
	 */
	private Article _article = null;
	/**
	 * Stops tiles from being added twice when showArticle and the parse signal both reach
	 * showTiles.
	 */
	private boolean _tilesShown = false;

	/** The shown article has been parsed. */
	private final Signal.Handler<ContentImpl> _articleChangedHandler = new Signal.Handler<ContentImpl>()
	{
		@Override
		public void onDispatch(final ContentImpl article)
		{
			_threadUtils.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// A runnable posted before a switch can still run after the handler has been
					// removed, so it checks that the article is still the one shown.
					if (article == _article)
					{
						showTiles();
					}
				}
			});
		}
	};

	/** The folio's scroll position may have moved to another article. */
	private final Signal.Handler<ContentImpl> _folioChangedHandler = new Signal.Handler<ContentImpl>()
	{
		@Override
		public void onDispatch(ContentImpl folio)
		{
			_threadUtils.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// showArticle ignores the article already shown, so folio changes that leave
					// the position alone do nothing.
					showArticle(_folio.getScrollPosition().getFocusIndex());
				}
			});
		}
	};

	public FolioViewController(Folio folio, Activity activity, ContentFactory contentFactory, NavigationController navigationController, ThreadUtils threadUtils)
	{
		_folio = folio;
		_activity = activity;
		_contentFactory = contentFactory;
		_navigationController = navigationController;
		_threadUtils = threadUtils;

		_tilesLayout = new LinearLayout(activity);
		_tilesLayout.setOrientation(LinearLayout.VERTICAL);
		_scrollView = new ScrollView(activity);
		// The tiles share at least the screen's height, so that each has a size to render at.
		_scrollView.setFillViewport(true);
		_scrollView.addView(_tilesLayout);

		LinearLayout toc = new LinearLayout(activity);
		toc.setOrientation(LinearLayout.VERTICAL);
		List<Article> articles = folio.getArticles();
		for (int i = 0; i < articles.size(); i++)
		{
			// A per-iteration copy for the click listener, since the loop counter cannot be
			// captured.
			final int index = i;
			TextView title = new TextView(activity);
			title.setText(articles.get(i).getTitle());
			title.setPadding(32, 24, 32, 24);
			title.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// goToArticle only moves the folio's scroll position; the shown article
					// follows through _folioChangedHandler.
					_navigationController.goToArticle(index);
					// _view is assigned below, but clicks can only arrive after the constructor
					// has finished.
					_view.closeDrawer(Gravity.LEFT);
				}
			});
			toc.addView(title);
		}
		ScrollView drawer = new ScrollView(activity);
		drawer.setBackgroundColor(Color.WHITE);
		drawer.addView(toc);
		_view = new FolioDrawerLayout(activity, _scrollView, drawer);

		// As FolioActivity starts the lazy parse: a right-bound folio not yet read starts at its last article.
		ScrollPosition position = folio.getScrollPosition();
		// With five articles, a right-bound folio at BEGINNING starts at index 4; a folio with no
		// articles gives -1, which showArticle rejects, so nothing is shown.
		showArticle(position.equals(ScrollPosition.BEGINNING) && folio.isRightBinding() ? articles.size() - 1 : position.getFocusIndex());
		// Subscribed after the first showArticle, so the position that call sets is not handled
		// here.
		folio.getChangedSignal().add(_folioChangedHandler);
	}

	public View getView()
	{
		return _view;
	}

	public void onDestroy()
	{
		_folio.getChangedSignal().remove(_folioChangedHandler);
		if (_article != null)
		{
			_article.getChangedSignal().remove(_articleChangedHandler);
		}
	}

	/** Shows the article at the index, which becomes the folio's scroll position. */
	private void showArticle(int index)
	{
		List<Article> articles = _folio.getArticles();
		// Out-of-range indexes are ignored, e.g. a saved position past the end of a shorter
		// article list.
		if (index < 0 || index >= articles.size() || articles.get(index) == _article)
		{
			return;
		}
		if (_article != null)
		{
			// Detached first, so the old article finishing its parse cannot add tiles to the new
			// page.
			_article.getChangedSignal().remove(_articleChangedHandler);
		}
		_article = articles.get(index);
		_tilesShown = false;
		_tilesLayout.removeAllViews();
		_scrollView.scrollTo(0, 0);
		// Attached before showTiles: a parse ending after this is caught by the handler, and one
		// already done is shown now.
		_article.getChangedSignal().add(_articleChangedHandler);
		ScrollPosition position = new ScrollPosition(index);
		// Written only when it differs, so a position that came from the folio is not set on it
		// again.
		if (!position.equals(_folio.getScrollPosition()))
		{
			_folio.setScrollPosition(position);
		}
		showTiles();
	}

	private void showTiles()
	{
		// An unparsed article waits for _articleChangedHandler.
		if (_tilesShown || !_article.isParsed())
		{
			return;
		}
		_tilesShown = true;
		for (Tile tile : _article.getTiles())
		{
			IContent content = _contentFactory.contentForTile(_article, tile, _activity);
			// A tile with no content type known to ContentFactory adds no view.
			if (content != null)
			{
				// Zero height with weight 1 gives each tile an equal share of the layout, which
				// fillViewport makes at least the screen's height; three tiles on a 1200-pixel
				// viewport get 400 each.
				_tilesLayout.addView((View) content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
			}
		}
	}
}
