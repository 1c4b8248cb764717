/*
 * Routes a tap on a footprint link. WebViewEnhancedClient.getInnerParams checks the redirect URL;
 * when it returns params, handleInnerCall takes the link, otherwise LinkDetailActivity opens with
 * the URL. Both paths use EggCricleListAdapter's static appContext.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

import th.ellazo.service2.dto.FootprintDto;

class LinkClickListener2 implements View.OnClickListener {
    private final FootprintDto.LinkDto link;

    LinkClickListener2(FootprintDto.LinkDto link) {
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        // Stays null when redirectUrl is null, and that null is what getInnerParams and possibly
        // the URL extra receive.
        String stringClickUrl = null;
        if (link.redirectUrl != null) {
            stringClickUrl = link.redirectUrl;
        }
        HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(stringClickUrl);
        if (params != null) {
            WebViewEnhancedClient.handleInnerCall(EggCricleListAdapter.appContext, params, stringClickUrl);
        } else { // to normal url
            Intent intent = new Intent(EggCricleListAdapter.appContext, LinkDetailActivity.class);
            intent.putExtra("URL", stringClickUrl);
            EggCricleListAdapter.appContext.startActivity(intent);
        }
    }
}
