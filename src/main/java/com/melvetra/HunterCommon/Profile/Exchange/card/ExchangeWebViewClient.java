/*
 * Intercepts every link navigation in the exchange page's WebView: URLs that getInnerParams parses
 * into parameters go to handleInnerCall, and any other URL opens in LinkDetailActivity under the
 * "URL" extra.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class ExchangeWebViewClient extends WebViewClient {
    final ExchangeDetailFragment fragment;

    ExchangeWebViewClient(ExchangeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HashMap<String,String> params = WebViewEnhancedClient.getInnerParams(url);
        // A null parameter map means the URL is not an inner call, so it falls through to the link
        // screen.
        if (params != null) {
            WebViewEnhancedClient.handleInnerCall(fragment.activity, params, url);
        } else {
            Intent intent = new Intent(fragment.activity, LinkDetailActivity.class);
            intent.putExtra("URL", url);
            fragment.startActivity(intent);
        }
        return true; // handled here, not loaded by the WebView
    }
}
