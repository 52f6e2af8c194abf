/*
 * The defaults (code -1, null token and null error) remain when no reply was parsed.
 */
package pl.selmelor.mojegotowanie.entitlement;

public class DirectEntitlementResponse
{
	public int httpResponseCode = -1;
	public String token = null;
	public String errorCode = null;
}
