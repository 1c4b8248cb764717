/*
 * Intercepts every link the topic WebView tries to follow: internal-call URLs go to
 * WebViewEnhancedClient, anything else opens in LinkDetailActivity.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class LinkWebViewClient extends WebViewClient {
	final TopicActivity activity;
	LinkWebViewClient(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		
		HashMap<String, String> params = WebViewEnhancedClient
				.getInnerParams(url);

		// A non-null parameter map marks the URL as an internal call to be handled in-app.
		if (params != null) {
			WebViewEnhancedClient.handleInnerCall(activity, params, url);

		} else {
			Intent intent = new Intent(activity,
					LinkDetailActivity.class);
			intent.putExtra("URL", url);
			activity.startActivity(intent);
		}
		// Returning true tells the WebView not to load the URL itself, in both branches.
		return true;
	}
};
