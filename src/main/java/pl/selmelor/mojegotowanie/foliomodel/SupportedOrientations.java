/*
 * The orientations a folio allows, from none to both portrait and landscape.
 */
package pl.selmelor.mojegotowanie.foliomodel;

public enum SupportedOrientations
{
	NONE, PORTRAIT_ONLY, LANDSCAPE_ONLY, BOTH
}
