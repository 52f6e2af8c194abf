/*
 * Checks whether the Play Store billing service is on this device by resolving an explicit intent
 * with its bind action and package. A service object is returned only when that lookup succeeds,
 * otherwise null.
 */
package pl.selmelor.mojegotowanie.purchasing;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.MainApplication;

@Singleton
public class PurchasingServiceFactory
{
	static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

	@Inject
	public PurchasingServiceFactory()
	{
	}

	/** The Play Store's billing service, or null when the device does not offer it. */
	public PurchasingService getPurchasingService()
	{
		Intent intent = new Intent(BILLING_SERVICE_ACTION).setPackage(BILLING_SERVICE_PACKAGE);
		ResolveInfo info = MainApplication.getAppContext().getPackageManager().resolveService(intent, 0);
		return info == null ? null : new PurchasingService();
	}
}
