/*
 * Routes every link followed inside the store info web view either to an in-app handler or to
 * LinkDetailActivity, so no page navigates inside this WebView.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class StoreInfoWebViewClient extends WebViewClient {
	final StoreInfoActivity activity;

	StoreInfoWebViewClient(StoreInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(url);
		if (params != null) {
			WebViewEnhancedClient.handleInnerCall(activity, params, url);
		} else {
			Intent intent = new Intent(activity, LinkDetailActivity.class);
			intent.putExtra("URL", url);
			activity.startActivity(intent);
		}
		// Returning true tells the WebView the URL has been handled, so the WebView does not load
		// it.
		return true;// 自己操作
	}
}
