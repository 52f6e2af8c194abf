/*
 * An injectable class with no fields or methods.
 */
package pl.selmelor.mojegotowanie.folioview.controller;

import javax.inject.Inject;

public class FolioViewUtils
{
	@Inject
	public FolioViewUtils()
	{
	}
}
