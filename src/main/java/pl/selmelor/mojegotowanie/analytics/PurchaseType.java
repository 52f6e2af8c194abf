package pl.selmelor.mojegotowanie.analytics;

/**
 * The entitlement category of a purchase.
 */
public enum PurchaseType
{
	SINGLE, SUBSCRIPTION, FREE, UNKNOWN;

	/** Matches the name in any case; anything else, null included, is UNKNOWN. */
	public static PurchaseType fromString(String value)
	{
		for (PurchaseType type : values())
		{
			if (type.name().equalsIgnoreCase(value))
			{
				return type;
			}
		}
		return UNKNOWN;
	}
}
