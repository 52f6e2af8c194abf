package pl.selmelor.mojegotowanie.model;

/**
 * A reading position: the index of the article in focus.
 */
public class ScrollPosition
{
	/** The position of a folio not yet read. */
	public static final ScrollPosition BEGINNING = new ScrollPosition(0);

	private final int _focusIndex;

	public ScrollPosition(int focusIndex)
	{
		_focusIndex = focusIndex;
	}

	public int getFocusIndex()
	{
		return _focusIndex;
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof ScrollPosition && ((ScrollPosition) obj)._focusIndex == _focusIndex;
	}

	@Override
	public int hashCode()
	{
		return _focusIndex;
	}
}
