/*
 * Routes an incoming link: the URL comes from the intent's data or, failing that, a string extra,
 * and its custom scheme prefix is rewritten to http. WebViewEnhancedClient handles it when
 * getInnerParams returns parameters; otherwise LinkDetailActivity opens it.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;

import java.util.HashMap;

public class SchemeActivity extends Activity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String url = null;

        if (intent != null) {
            if (intent.getData() != null)
                url = intent.getData().toString();
            else
                url = intent.getStringExtra("whonowappinner");
        }
        if (url != null && !url.trim().equals("")) {
            url = url.replace("talvevia://", "http://");

            HashMap<String, String> map = WebViewEnhancedClient.getInnerParams(url);
            if (map != null)
                WebViewEnhancedClient.handleInnerCall(this, map, url);
            else {
                Intent i = new Intent(this, LinkDetailActivity.class);
                i.putExtra("URL", url);
                startActivity(i);
            }
        }
        // Finishes whether or not a URL was found, so the activity never stays on screen.
        finish();
    }
}
