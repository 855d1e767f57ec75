/*
 * Dismisses the activity's progress dialog when the web view reports that a page has finished
 * loading; all other page handling is left to the default client.
 */
package com.solvidor.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ServiceAgreementWebViewClient extends WebViewClient {
	final ServiceAgreementActivity activity;

	ServiceAgreementWebViewClient(final ServiceAgreementActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.progressDialog.dismiss();
	}
}
