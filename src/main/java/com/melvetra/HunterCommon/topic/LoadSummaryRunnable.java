/*
 * Renders the topic summary into a WebView as HTML wrapped in a styled font tag;
 * activity.topic.summary is read when run executes, not when the runnable is created.
 */
package com.melvetra.HunterCommon.topic;

import android.webkit.WebView;

class LoadSummaryRunnable implements Runnable {
	
	final TopicActivity activity;
	private final WebView webView;
	
	LoadSummaryRunnable(TopicActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	
	@Override
	public void run() {
		webView.loadDataWithBaseURL(
				null,
				"<font style=\"line-height:140%;word-break:break-all\" color=\"7a6450\" size=\"3dp\" >"
						+ activity.topic.summary
						+ "</font>", "text/html", "utf-8", null);
	}
}
