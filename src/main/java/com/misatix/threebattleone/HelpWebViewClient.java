/*
 * Set as the help WebView's client by HelpActivity. It overrides only the load-error callback and
 * keeps the activity it is given.
 */
package com.misatix.threebattleone;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class HelpWebViewClient extends WebViewClient
{
	final HelpActivity activity;

	HelpWebViewClient(HelpActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
		// Load errors are ignored.
	}
}
