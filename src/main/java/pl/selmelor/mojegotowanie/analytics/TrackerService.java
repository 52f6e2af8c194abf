/*
 * Each public method pairs a fixed list of variable names with its arguments and hands both to
 * log. log builds a single debug line of name=value pairs for the non-empty values, followed by
 * the extra values as customVariable1, customVariable2 and so on.
 */
package pl.selmelor.mojegotowanie.analytics;

import com.google.common.base.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;

/**
 * The app has no analytics backend: each event is written to the log with its type and its
 * non-empty variables.
 */
@Singleton
public class TrackerService
{
	/**
	 * log pairs names with values by index, so this order must match the array built in
	 * trackFolioPurchaseExtra; the same holds for CUSTOM_VARIABLES and trackCustom.
	 */
	private static final String[] PURCHASE_VARIABLES = { "productId", "folioTitle", "folioManifestId", "purchasePrice",
			"articleId", "articleTitle", "screenId", "stackId", "stackTitle" };
	private static final String[] CUSTOM_VARIABLES = { "productId", "folioManifestId", "purchasePrice", "screenId",
			"stackId", "stackTitle" };

	@Inject
	public TrackerService()
	{
	}

	public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
			String folioTitle, String folioManifestId, String purchasePrice, String articleId, String articleTitle,
			String screenId, String stackId, String stackTitle, String... customVariables)
	{
		log(eventType, " purchaseType=" + purchaseType, PURCHASE_VARIABLES, new String[] { productId, folioTitle,
				folioManifestId, purchasePrice, articleId, articleTitle, screenId, stackId, stackTitle }, customVariables);
	}

	public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
			String screenId, String stackId, String stackTitle, String... customVariables)
	{
		log(eventType, "", CUSTOM_VARIABLES, new String[] { productId, folioManifestId, purchasePrice, screenId, stackId,
				stackTitle }, customVariables);
	}

	private void log(TrackEventType eventType, String type, String[] names, String[] values, String[] customVariables)
	{
		StringBuilder variables = new StringBuilder(type);
		for (int i = 0; i < names.length; i++)
		{
			append(variables, names[i], values[i]);
		}
		for (int i = 0; i < customVariables.length; i++)
		{
			// Numbering counts empty values too: custom values a, empty, c log as
			// customVariable1=a customVariable3=c.
			append(variables, "customVariable" + (i + 1), customVariables[i]);
		}
		// Example: trackCustom with productId p1 and all else null logs Event X: productId=p1,
		// where X is the event type. A purchase event starts with its type instead, as in Event X:
		// purchaseType=SINGLE productId=p1.
		DpsLog.d(DpsLogCategory.ANALYTICS, "Event %s:%s", eventType, variables);
	}

	private static void append(StringBuilder variables, String name, String value)
	{
		if (!Strings.isNullOrEmpty(value))
		{
			variables.append(' ').append(name).append('=').append(value);
		}
	}
}
