/*
 * String helpers for joining URI path parts.
 */
package pl.selmelor.mojegotowanie.utils;

import com.google.common.base.CharMatcher;

public final class UriUtils
{
	private UriUtils()
	{
	}

	/** Joins the parts with exactly one '/' between each two. */
	public static String combinePathParts(String... parts)
	{
		CharMatcher slash = CharMatcher.is('/');
		String result = parts.length > 0 ? parts[0] : "";
		for (int i = 1; i < parts.length; i++)
		{
			// Slashes on both sides of each join are stripped first, so "a/" and "/b" give "a/b";
			// no parts give an empty string.
			result = slash.trimTrailingFrom(result) + "/" + slash.trimLeadingFrom(parts[i]);
		}
		return result;
	}
}
