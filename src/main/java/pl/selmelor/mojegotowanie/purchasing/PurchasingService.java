package pl.selmelor.mojegotowanie.purchasing;

/**
 * The device's app-store billing service. Nothing in the app buys through it yet.
 */
public class PurchasingService
{
	PurchasingService()
	{
	}
}
