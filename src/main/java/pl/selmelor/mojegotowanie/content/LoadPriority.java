package pl.selmelor.mojegotowanie.content;

public class LoadPriority
{
	/** The layer of a tile a content is shown in. */
	public enum ContentType
	{
		TILE_BACKGROUND, TILE_FOREGROUND, TILE_VIEWPORT
	}
}
