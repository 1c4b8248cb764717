/*
 * Reports how the help page loaded through two flags on ScannerActivity, and hides the page on
 * error.
 */
package com.melvetra.HunterCommon.QR;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Tracks the scanner's help page: webLoaded once it has loaded, webFailed (and the page hidden)
 * when it could not be loaded.
 */
class ScanWebViewClient extends WebViewClient {
	final ScannerActivity activity;

	ScanWebViewClient(ScannerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// webFailed is checked first so that a page that finishes after an error never sets
		// webLoaded.
		if (!activity.webFailed)
			activity.webLoaded = true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		activity.webFailed = true;
		view.setVisibility(View.GONE);
	}
}
