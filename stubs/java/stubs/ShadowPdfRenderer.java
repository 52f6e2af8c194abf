// STAND-IN: a Robolectric shadow for the host's PDF renderer (android.graphics.pdf.PdfRenderer),
// which cannot open a file under Robolectric. It reports one page and is registered in
// src/test/resources/robolectric.properties; the app's own PDF code is unchanged.
package stubs;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer
{
	@RealObject
	private PdfRenderer _realRenderer;
	private ParcelFileDescriptor _input;

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input)
	{
		_input = input;
	}

	@Implementation
	protected int getPageCount()
	{
		return 1;
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index)
	{
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, _realRenderer), ClassParameter.from(int.class, index));
	}

	@Implementation
	protected void close() throws IOException
	{
		_input.close();
	}
}
