/*
 * Handles every link tapped in the detail web view. URLs that WebViewEnhancedClient parses into
 * inner parameters go to its inner-call handler, and any other URL opens a link detail screen
 * under the "URL" extra.
 */
package com.melvetra.HunterCommon.Profile.Exchange;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class WebLinkClient extends WebViewClient {
    final ExchangeDetailActivity activity;

    WebLinkClient(ExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HashMap<String, String> innerMap = WebViewEnhancedClient.getInnerParams(url);
        if (innerMap != null) {
            WebViewEnhancedClient.handleInnerCall(activity, innerMap, url);
        } else {
            Intent intent = new Intent(activity, LinkDetailActivity.class);
            intent.putExtra("URL", url);
            activity.startActivity(intent);
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

}
