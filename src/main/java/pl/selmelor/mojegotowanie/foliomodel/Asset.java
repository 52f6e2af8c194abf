/*
 * Base of the folio assets, holding only the asset's URI.
 */
package pl.selmelor.mojegotowanie.foliomodel;

import android.net.Uri;

public abstract class Asset
{
	public final Uri uri;

	protected Asset(Uri uri)
	{
		this.uri = uri;
	}
}
