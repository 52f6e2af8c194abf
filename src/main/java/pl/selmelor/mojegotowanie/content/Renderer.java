package pl.selmelor.mojegotowanie.content;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Turns an asset into a bitmap, for a view of the given size. Called off the UI thread.
 */
public interface Renderer
{
	Bitmap render(int viewWidth, int viewHeight) throws IOException;
}
