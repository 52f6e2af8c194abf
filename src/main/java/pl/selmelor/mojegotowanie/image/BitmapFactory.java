package pl.selmelor.mojegotowanie.image;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the bitmaps the content shows and keeps track of them until they are released.
 */
@Singleton
public class BitmapFactory
{
	private final List<Bitmap> _bitmaps = new ArrayList<Bitmap>();

	@Inject
	public BitmapFactory()
	{
	}

	/** Decodes the image file the uri names. */
	public Bitmap decodeUri(Uri uri) throws IOException
	{
		Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(uri.getPath());
		if (bitmap == null)
		{
			throw new IOException("Cannot decode " + uri);
		}
		return track(bitmap);
	}

	public Bitmap createBitmap(int width, int height)
	{
		return track(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Forgets every bitmap made so far; they are recycled unless keepBitmaps is true (when they
	 * are still shown elsewhere).
	 */
	public synchronized void releaseResources(boolean keepBitmaps)
	{
		if (!keepBitmaps)
		{
			for (Bitmap bitmap : _bitmaps)
			{
				bitmap.recycle();
			}
		}
		_bitmaps.clear();
	}

	private synchronized Bitmap track(Bitmap bitmap)
	{
		_bitmaps.add(bitmap);
		return bitmap;
	}
}
