/*
 * Builds lazy-parse operations, passing each the injected folio XML reader, so callers supply only
 * the folio and the article index to start from.
 */
package pl.selmelor.mojegotowanie.library.operation;

import javax.inject.Inject;

import pl.selmelor.mojegotowanie.foliomodel.parser.FolioXmlReader;
import pl.selmelor.mojegotowanie.model.Folio;

public class OperationFactory
{
	private final FolioXmlReader _folioXmlReader;

	@Inject
	public OperationFactory(FolioXmlReader folioXmlReader)
	{
		_folioXmlReader = folioXmlReader;
	}

	public FolioParse createFolioParse(Folio folio, int startIndex)
	{
		return new FolioParse(folio, startIndex, _folioXmlReader);
	}
}
