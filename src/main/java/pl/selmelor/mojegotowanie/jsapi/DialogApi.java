package pl.selmelor.mojegotowanie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Announces "dialogService" to the page; it serves no actions.
 */
@Singleton
public class DialogApi extends PlainJsApiService
{
	@Inject
	public DialogApi()
	{
	}

	@Override
	public String getName()
	{
		return "dialogService";
	}
}
