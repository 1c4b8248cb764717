/*
 * WebView client that keeps every navigation inside the same WebView by loading the requested URL
 * itself and returning true, so the system does not hand the URL elsewhere.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * override默认行为，重新load指定url
 * 
 */
class LoadUrlInWebViewClient extends WebViewClient
{
    final LVWebActivity activity;

    LoadUrlInWebViewClient (final LVWebActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading (final WebView view, String url)
    {
        view.loadUrl (url);
        // 消费掉该事件
        return true;
    }
};
