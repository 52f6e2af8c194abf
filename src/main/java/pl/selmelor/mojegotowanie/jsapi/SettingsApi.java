package pl.selmelor.mojegotowanie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Announces "settingsService" to the page; it serves no actions.
 */
@Singleton
public class SettingsApi extends PlainJsApiService
{
	@Inject
	public SettingsApi()
	{
	}

	@Override
	public String getName()
	{
		return "settingsService";
	}
}
