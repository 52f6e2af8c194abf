// STAND-IN: a Robolectric shadow for a page of the host's PDF renderer
// (android.graphics.pdf.PdfRenderer.Page). Every page is 200 x 100 points; rendering paints the
// bitmap plain grey. Registered in src/test/resources/robolectric.properties.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage
{
	@Implementation
	protected void __constructor__(PdfRenderer renderer, int index)
	{
	}

	@Implementation
	protected int getWidth()
	{
		return 200;
	}

	@Implementation
	protected int getHeight()
	{
		return 100;
	}

	@Implementation
	protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode)
	{
		destination.eraseColor(Color.LTGRAY);
	}

	@Implementation
	protected void close()
	{
	}
}
