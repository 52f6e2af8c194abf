package pl.selmelor.mojegotowanie.jsapi;

import android.webkit.WebView;

import javax.inject.Inject;

/**
 * Serves trusted article pages that send "ReadingAPIReady" and "ReadingAPIActions" events. It has
 * no inject adapter: Dagger binds its field by reflection.
 */
public class ReadingApiMediator extends JsApiMediator
{
	@Inject
	ReadingApi _readingApi;

	public ReadingApiMediator(WebView webView)
	{
		super(webView);
		// The base constructor has injected the field.
		_services.put(_readingApi.getName(), _readingApi);
	}

	@Override
	protected String getJsApiReadyEventType()
	{
		return "ReadingAPIReady";
	}

	@Override
	protected String getJsApiActionsEventType()
	{
		return "ReadingAPIActions";
	}
}
