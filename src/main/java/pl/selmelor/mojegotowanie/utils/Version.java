/*
 * Holds a major.minor pair that orders by major first and then minor, so 1.10 sorts above 1.9;
 * toString always prints both parts, so a parsed "1" prints as "1.0".
 */
package pl.selmelor.mojegotowanie.utils;

/**
 * A major.minor version; fromString reads "1.2" (a missing minor part counts as 0).
 */
public class Version implements Comparable<Version>
{
	private final int _major;
	private final int _minor;

	public Version(int major, int minor)
	{
		_major = major;
		_minor = minor;
	}

	public static Version fromString(String version)
	{
		String[] parts = version.trim().split("\\.");
		// Parts past the second are ignored, and a non-numeric part throws NumberFormatException.
		return new Version(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
	}

	@Override
	public int compareTo(Version other)
	{
		return _major != other._major ? Integer.compare(_major, other._major) : Integer.compare(_minor, other._minor);
	}

	@Override
	public String toString()
	{
		return _major + "." + _minor;
	}
}
