package pl.selmelor.mojegotowanie.content;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.foliomodel.PdfAsset;
import pl.selmelor.mojegotowanie.foliomodel.RasterAsset;
import pl.selmelor.mojegotowanie.image.BitmapFactory;
import pl.selmelor.mojegotowanie.model.Article;

/**
 * Makes the renderers of the assets. The PDF documents stay open, shared by the renderers of the
 * same file, until releaseResources.
 */
@Singleton
public class RendererFactory
{
	private final BitmapFactory _bitmapFactory;
	private final Map<Uri, PdfRenderer> _pdfDocuments = new HashMap<Uri, PdfRenderer>();

	@Inject
	public RendererFactory(BitmapFactory bitmapFactory)
	{
		_bitmapFactory = bitmapFactory;
	}

	public Renderer rendererForAsset(Article article, final RasterAsset asset)
	{
		return (viewWidth, viewHeight) -> _bitmapFactory.decodeUri(asset.uri);
	}

	/**
	 * Renders the first page of the PDF: at the page's size, or stretched to the view's size when
	 * renderAtViewSize is set. forPrint picks the print render mode.
	 */
	public Renderer rendererForPdfAsset(Article article, final PdfAsset asset, final boolean forPrint, final boolean renderAtViewSize)
	{
		return (viewWidth, viewHeight) -> renderPdfPage(asset.uri, forPrint, renderAtViewSize ? viewWidth : 0, viewHeight);
	}

	/** Closes the open PDF documents. */
	public synchronized void releaseResources()
	{
		for (PdfRenderer document : _pdfDocuments.values())
		{
			document.close();
		}
		_pdfDocuments.clear();
	}

	/** With width 0, the bitmap has the page's size. */
	private synchronized Bitmap renderPdfPage(Uri uri, boolean forPrint, int width, int height) throws IOException
	{
		PdfRenderer document = _pdfDocuments.get(uri);
		if (document == null)
		{
			document = new PdfRenderer(ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY));
			_pdfDocuments.put(uri, document);
		}

		PdfRenderer.Page page = document.openPage(0);
		try
		{
			Bitmap bitmap = width > 0 ? _bitmapFactory.createBitmap(width, height) : _bitmapFactory.createBitmap(page.getWidth(), page.getHeight());
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, forPrint ? PdfRenderer.Page.RENDER_MODE_FOR_PRINT : PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		}
		finally
		{
			page.close();
		}
	}
}
