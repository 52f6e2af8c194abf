/*
 * An injectable class with no state or behaviour beyond its empty constructor.
 */
package pl.selmelor.mojegotowanie.pdf;

import javax.inject.Inject;

public class PdfManager
{
	@Inject
	public PdfManager()
	{
	}
}
