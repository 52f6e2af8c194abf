/*
 * Checked exception whose only constructor wraps an underlying cause.
 */
package pl.selmelor.mojegotowanie.entitlement;

public class EntitlementParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public EntitlementParserException(Throwable cause) {
		super(cause);
    }

}
