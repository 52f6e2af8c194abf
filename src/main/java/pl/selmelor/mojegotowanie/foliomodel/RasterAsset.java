/*
 * Marks an asset as a raster image; it adds nothing to Asset.
 */
package pl.selmelor.mojegotowanie.foliomodel;

import android.net.Uri;

public class RasterAsset extends Asset
{
	public RasterAsset(Uri uri)
	{
		super(uri);
	}
}
