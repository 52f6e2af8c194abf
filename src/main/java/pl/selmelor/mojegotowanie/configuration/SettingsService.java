package pl.selmelor.mojegotowanie.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.inject.Inject;
import javax.inject.Singleton;

import pl.selmelor.mojegotowanie.MainApplication;

/**
 * The settings that ship in the app: assets/settings.properties, keys like
 * Endpoints/DirectEntitlement.
 */
@Singleton
public class SettingsService
{
	private static final String SETTINGS_ASSET = "settings.properties";

	private final Properties _settings = new Properties();

	@Inject
	public SettingsService()
	{
		try (InputStream in = MainApplication.getAppContext().getAssets().open(SETTINGS_ASSET))
		{
			_settings.load(in);
		}
		catch (IOException e)
		{
			throw new IllegalStateException("the app ships without " + SETTINGS_ASSET, e);
		}
	}

	/** The setting, or null when it is absent. */
	public String getString(String key)
	{
		return _settings.getProperty(key);
	}

	/** The setting as a number; an absent or non-numeric setting throws NumberFormatException. */
	public int getInteger(String key)
	{
		return Integer.parseInt(getString(key));
	}
}
