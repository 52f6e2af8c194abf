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
		// Only BEGINNING itself is at BEGINNING: a position saved at index 0 is a place that was read.
		return obj instanceof ScrollPosition && ((ScrollPosition) obj)._focusIndex == _focusIndex && (obj == BEGINNING) == (this == BEGINNING);
	}

	@Override
	public int hashCode()
	{
		return _focusIndex;
	}
}
