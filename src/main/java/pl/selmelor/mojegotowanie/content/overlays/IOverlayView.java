package pl.selmelor.mojegotowanie.content.overlays;

/**
 * A view showing an overlay of a tile; its data names the overlay.
 */
public interface IOverlayView
{
	OverlayData getData();

	class OverlayData
	{
		public String id;
	}
}
