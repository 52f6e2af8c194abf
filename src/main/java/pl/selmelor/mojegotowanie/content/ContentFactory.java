package pl.selmelor.mojegotowanie.content;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.foliomodel.HtmlAsset;
import pl.selmelor.mojegotowanie.foliomodel.PdfAsset;
import pl.selmelor.mojegotowanie.foliomodel.RasterAsset;
import pl.selmelor.mojegotowanie.foliomodel.Tile;
import pl.selmelor.mojegotowanie.folioview.controller.FolioViewUtils;
import pl.selmelor.mojegotowanie.folioview.model.FolioViewModel;
import pl.selmelor.mojegotowanie.image.BitmapFactory;
import pl.selmelor.mojegotowanie.model.Article;
import pl.selmelor.mojegotowanie.pdf.PdfManager;
import pl.selmelor.mojegotowanie.signal.SignalFactory;
import pl.selmelor.mojegotowanie.utils.ActivityLifecycleService;

/**
 * One shared instance; every call below builds new views, so nothing is cached between tiles.
 */
@Singleton
public class ContentFactory
{
  @Inject RendererFactory _rendererFactory;
  @Inject FolioViewUtils _folioViewUtils;
  @Inject BitmapFactory _bitmapFactory;
  @Inject PdfManager _pdfManager;
  @Inject FolioViewModel _folioViewModel;
  @Inject SignalFactory _signalFactory;
  @Inject ActivityLifecycleService _activityLifecycleService;

  @Inject public ContentFactory()
  {
  }

  /** Creates a view for given tile, or null if the tile or its content type is not supported */
  public IContent contentForTile(Article article, Tile tile, Context context)
  {
    IContent result = null;
    if (tile != null)
    {
      // Use the browseThumbnail only if it is a raster asset
      RasterAsset browseThumbnail = null;
      // A browse thumbnail of any other type is dropped, and the content methods then receive null
      // for it.
      if (tile.browseThumbnail instanceof RasterAsset)
      {
        browseThumbnail = (RasterAsset)tile.browseThumbnail;
      }

      // Content that is null or of any other asset type matches no branch, so the result stays
      // null.
      if (tile.content instanceof RasterAsset)
      {
        result = contentForRasterAsset(article, (RasterAsset)tile.content, browseThumbnail, context);
      }
      else if (tile.content instanceof PdfAsset)
      {
        result = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnail, context);
      }
      else if (tile.content instanceof HtmlAsset)
      {
        result = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnail, context);
      }
    }

    return result;
  }

  /** Creates a view for a raster asset, layered over the browse thumbnail if there is one */
  private CrossfadeView contentForRasterAsset(Article article, RasterAsset rasterAsset, RasterAsset browseThumbnail, Context context)
  {
    AssetView backgroundView = null;
    if (browseThumbnail != null)
    {
      // The background layer exists only when there is a raster thumbnail; otherwise the crossfade
      // gets a null background.
      backgroundView = new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
    }

    AssetView foregroundView = new AssetView(context, rasterAsset, _rendererFactory.rendererForAsset(article, rasterAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
    // Raster content has no viewport layer, so that slot is null.
    return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundView, foregroundView, null, _signalFactory, -1);
  }

  /*
    Delivers a view for a PDF asset.
    Three components are displayed: the browse thumbnail (when there is one), the PDF page and a viewport rendering of the PDF page.
   */
  private CrossfadeView contentForPdfAsset(Article article, PdfAsset pdfAsset, RasterAsset browseThumbnail, Context context)
  {
    DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri.toString(), browseThumbnail == null ? null : browseThumbnail.uri.toString());

    AssetView underlayView = null;
    if (browseThumbnail != null)
    {
      // As for raster content, the underlay exists only when there is a raster thumbnail.
      underlayView = new AssetView(context, browseThumbnail, _rendererFactory.rendererForAsset(article, browseThumbnail), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
    }
    // The same PDF asset backs two views, and their renderers differ only in the last boolean
    // argument.
    AssetView visibleView = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
    AssetView viewportView = new AssetView(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

    // The layers are passed in the order underlay, visible page, viewport.
    return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, underlayView, visibleView, viewportView, _signalFactory, -1);
  }

  private IContent contentForHtmlAsset(Article article, HtmlAsset htmlAsset, RasterAsset browseThumbnail, Context context)
  {
    DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");

    // The browse thumbnail is not used for HTML content. The article's named anchor and trust flag
    // are read once, when the view is created.
    return new HtmlAssetView(context, htmlAsset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
  }
}
