package pl.selmelor.mojegotowanie.library.operation;

import java.util.List;

import pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.model.Folio;

/**
 * The lazy parse: reads the manifest of each article not yet parsed into its tiles, starting at
 * the given index and going on round the folio. The first failure stops it; cancel stops it
 * between articles.
 */
public class FolioParse extends Operation<FolioParse.Progress>
{
	/** The parse reports no progress of its own beyond each article's tiles being set. */
	public static class Progress
	{
	}

	private final Folio _folio;
	private final int _startIndex;
	private final FolioXmlReader _folioXmlReader;

	FolioParse(Folio folio, int startIndex, FolioXmlReader folioXmlReader)
	{
		_folio = folio;
		_startIndex = startIndex;
		_folioXmlReader = folioXmlReader;
	}

	public String getFolioId()
	{
		return _folio.getId();
	}

	@Override
	protected void work() throws Exception
	{
		List<Article> articles = _folio.getArticles();
		for (int i = 0; i < articles.size() && !isCancelled(); i++)
		{
			Article article = articles.get(Math.floorMod(_startIndex + i, articles.size()));
			if (!article.isParsed())
			{
				article.setTiles(_folioXmlReader.readArticleXml(article));
			}
		}
	}
}
