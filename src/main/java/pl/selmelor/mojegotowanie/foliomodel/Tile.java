package pl.selmelor.mojegotowanie.foliomodel;

/**
 * One tile of an article: its content and an optional browse thumbnail.
 */
public class Tile
{
	public Asset browseThumbnail;
	public Asset content;

	public Tile(Asset content, Asset browseThumbnail)
	{
		this.content = content;
		this.browseThumbnail = browseThumbnail;
	}
}
