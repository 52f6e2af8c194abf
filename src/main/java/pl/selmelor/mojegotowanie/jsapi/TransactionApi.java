package pl.selmelor.mojegotowanie.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Announces "transactionService" to the page; it serves no actions.
 */
@Singleton
public class TransactionApi extends PlainJsApiService
{
	@Inject
	public TransactionApi()
	{
	}

	@Override
	public String getName()
	{
		return "transactionService";
	}
}
