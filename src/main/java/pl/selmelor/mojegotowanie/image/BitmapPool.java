/*
 * An injectable class with no fields or methods.
 */
package pl.selmelor.mojegotowanie.image;

import javax.inject.Inject;

public class BitmapPool
{
	@Inject
	public BitmapPool()
	{
	}
}
