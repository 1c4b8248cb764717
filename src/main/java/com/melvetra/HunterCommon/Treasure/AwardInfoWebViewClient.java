/*
 * WebView client for the award description that never lets the view navigate: links carrying inner
 * parameters are handed to WebViewEnhancedClient, and all others open in LinkDetailActivity under
 * the "URL" extra.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class AwardInfoWebViewClient extends WebViewClient {

    final AwardInfoActivity activity;

    AwardInfoWebViewClient(AwardInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 处理url不进行真正的显示
        HashMap<String, String> innerParams = WebViewEnhancedClient.getInnerParams(url);
        if (innerParams != null) {
            WebViewEnhancedClient.handleInnerCall(activity.activity, innerParams, url);
        } else {
            // 处理正常url，添加到浏览器中显示
            Intent intent = new Intent(activity.activity, LinkDetailActivity.class);
            intent.putExtra("URL",  url);
            activity.startActivity(intent);
        }
        // Returning true tells the WebView the URL was handled, so the description page stays
        // loaded.
        return true;
    }
}
