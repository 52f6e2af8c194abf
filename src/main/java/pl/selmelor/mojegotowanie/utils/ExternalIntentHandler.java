/*
 * Asks the package manager whether any installed activity resolves a VIEW intent for a URI, so
 * callers avoid launching an intent nothing handles.
 */
package pl.selmelor.mojegotowanie.utils;

import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

import pl.selmelor.mojegotowanie.MainApplication;

public class ExternalIntentHandler
{
	@Inject
	public ExternalIntentHandler()
	{
	}

	/** True when some activity can VIEW the uri. */
	public boolean canHandleUri(Uri uri)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		return intent.resolveActivity(MainApplication.getAppContext().getPackageManager()) != null;
	}
}
