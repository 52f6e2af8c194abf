/*
 * Checked exception that wraps the error raised while parsing a sign-in reply.
 */
package pl.selmelor.mojegotowanie.entitlement;

public class DirectEntitlementParserException extends Exception
{
	private static final long serialVersionUID = 1L;

	public DirectEntitlementParserException(Throwable cause) {
		super(cause);
    }

}
