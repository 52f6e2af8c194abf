package pl.selmelor.mojegotowanie.purchasing;

import android.content.ComponentName;

/**
 * The device's app-store billing service. Nothing in the app buys through it yet.
 */
public class PurchasingService
{
	private final ComponentName _componentName;

	PurchasingService(ComponentName componentName)
	{
		_componentName = componentName;
	}

	public ComponentName getComponentName()
	{
		return _componentName;
	}
}
