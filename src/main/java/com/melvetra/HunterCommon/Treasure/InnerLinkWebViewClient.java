/*
 * WebView client for TreasureInfoActivity that never lets the WebView follow a link itself. URLs
 * that WebViewEnhancedClient parses into inner parameters go to its handler. Every other URL opens
 * in LinkDetailActivity, with the address under the "URL" extra.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class InnerLinkWebViewClient extends WebViewClient {
    final TreasureInfoActivity activity;
    
    InnerLinkWebViewClient(TreasureInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        HashMap<String, String> innerParams = WebViewEnhancedClient.getInnerParams(url);
        if(innerParams!=null) {
            WebViewEnhancedClient.handleInnerCall(this.activity, innerParams, url);
        }
        else {
            Intent intent = new Intent(this.activity, LinkDetailActivity.class);
            intent.putExtra("URL", url);
            this.activity.startActivity(intent);
        }

        // Returning true tells the WebView the load has been handled, so it does not navigate on
        // its own.
        return true;
    }
}
