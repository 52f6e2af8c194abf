/*
 * Hosts the library page in a WebView and exposes a LibraryApiMediator to its JavaScript; the
 * mediator lives from onCreate until onDestroy deactivates its services. showAuthentication
 * collects credentials in a dialog and passes them to signIn. signIn takes EntitlementService and
 * BackgroundExecutor from the application graph and runs the blocking sign-in on the executor,
 * showing a toast on failure.
 */
package pl.selmelor.mojegotowanie;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import dagger.ObjectGraph;

import pl.selmelor.mojegotowanie.debug.log.DpsLog;
import pl.selmelor.mojegotowanie.debug.log.DpsLogCategory;
import pl.selmelor.mojegotowanie.entitlement.EntitlementService;
import pl.selmelor.mojegotowanie.jsapi.LibraryApiMediator;
import pl.selmelor.mojegotowanie.utils.DpsActivity;
import pl.selmelor.mojegotowanie.utils.concurrent.BackgroundExecutor;

/**
 * The launcher: the library page (assets/library.html) in a WebView, whose JavaScript reaches the
 * native services through a LibraryApiMediator named "dpsBridge".
 */
public class LibraryActivity extends DpsActivity
{
	static final String LIBRARY_URL = "file:///android_asset/library.html";
	static final String BRIDGE_NAME = "dpsBridge";

	WebView _webView;
	private LibraryApiMediator _mediator;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		_webView = new WebView(this);
		// JavaScript must be on before the page loads, or its scripts cannot reach the bridge.
		_webView.getSettings().setJavaScriptEnabled(true);
		_mediator = new LibraryApiMediator(_webView);
		// Added before loadUrl so the interface already exists when the page's scripts first run.
		_webView.addJavascriptInterface(_mediator, BRIDGE_NAME);
		setContentView(_webView);
		_webView.loadUrl(LIBRARY_URL);
	}

	@Override
	protected void onDestroy()
	{
		_mediator.deactivateServices();
		super.onDestroy();
	}

	/** Asks for e-mail and password, and signs in with them off the UI thread. */
	public void showAuthentication()
	{
		final EditText email = new EditText(this);
		email.setHint(R.string.sign_in_email);
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		final EditText password = new EditText(this);
		password.setHint(R.string.sign_in_password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout fields = new LinearLayout(this);
		fields.setOrientation(LinearLayout.VERTICAL);
		fields.addView(email);
		fields.addView(password);

		new AlertDialog.Builder(this)
				.setTitle(R.string.sign_in_title)
				.setView(fields)
				.setPositiveButton(R.string.sign_in_title, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Field values are read when the button is pressed; empty fields are
						// passed on as empty strings.
						signIn(email.getText().toString(), password.getText().toString());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void signIn(final String emailAddress, final String password)
	{
		ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
		final EntitlementService entitlementService = graph.get(EntitlementService.class);
		// Read here while the activity is alive, so the background Runnable needs no Context.
		final String failed = getString(R.string.sign_in_failed);
		graph.get(BackgroundExecutor.class).execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// false means the service answered without a token; any exception, such as a
					// network failure, is logged and ends in the same toast.
					if (!entitlementService.signIn(emailAddress, password))
					{
						// DpsLog.toast posts the Toast to the main looper, which lets it be called
						// from this executor thread.
						DpsLog.toast(DpsLogCategory.ENTITLEMENT, failed);
					}
				}
				catch (Exception e)
				{
					DpsLog.e(DpsLogCategory.ENTITLEMENT, e);
					DpsLog.toast(DpsLogCategory.ENTITLEMENT, failed);
				}
			}
		});
	}
}
