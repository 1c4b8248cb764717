/*
 * Opens the task result's link when its view is clicked. A URL that WebViewEnhancedClient parses
 * into inner parameters is handled inside the app, and any other URL opens in LinkDetailActivity
 * under the "URL" extra.
 */
package com.melvetra.HunterCommon.Task;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

class LinkClickListener implements View.OnClickListener {
    final TaskFinishedActivity activity;

    LinkClickListener(TaskFinishedActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.taskResult.link != null
                && !this.activity.taskResult.link.url.equals("")) {

            HashMap<String, String> map = WebViewEnhancedClient
                    .getInnerParams(this.activity.taskResult.link.url);

            if (map != null) {
                WebViewEnhancedClient.handleInnerCall(this.activity, map,
                        this.activity.taskResult.link.url);
            } else {
                Intent intent = new Intent(this.activity,
                        LinkDetailActivity.class);
                intent.putExtra("URL", this.activity.taskResult.link.url);
                this.activity.startActivity(intent);
            }
        }
        // The finished-task screen closes on every click, whether or not a link was opened.
        this.activity.finish();
    }
}
