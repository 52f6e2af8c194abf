package pl.selmelor.mojegotowanie.foliomodel.parser;

/**
 * A folio or article manifest that cannot be read: missing, not XML, or lacking a required value.
 */
public class FolioReaderException extends Exception
{
	public FolioReaderException(String message)
	{
		super(message);
	}

	public FolioReaderException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
