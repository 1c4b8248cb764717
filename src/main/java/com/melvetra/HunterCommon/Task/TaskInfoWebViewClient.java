/*
 * Routes link taps in the task's web view. URLs the base client does not handle are either
 * dispatched as inner calls, when getInnerParams yields parameters, or opened in
 * LinkDetailActivity with the address in the "URL" extra.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class TaskInfoWebViewClient extends WebViewEnhancedClient {
    final TaskInfoActivity activity;
    TaskInfoWebViewClient(TaskInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        boolean result =  super.shouldOverrideUrlLoading(view, url);
        if (!result) {
            HashMap<String, String> map = getInnerParams(url);
            if(map != null) {
                handleInnerCall(activity, map, url);
            } else {
                Intent intent = new Intent(activity, LinkDetailActivity.class);
                intent.putExtra("URL", url);
                activity.startActivity(intent);
            }
        }

        // Because this always returns true, the WebView itself never navigates away from the page.
        return true;
    }
}
