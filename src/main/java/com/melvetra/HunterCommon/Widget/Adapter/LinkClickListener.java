/*
 * Routes a click on a footprint link either to an in-app handler or to LinkDetailActivity, using
 * the static appContext held by PersonFootPrintListAdapter.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;

import java.util.HashMap;

import th.ellazo.service2.dto.FootprintDto;

class LinkClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The URI stays null unless the link carries a redirect URL, and that null value is still
        // passed on to both paths below.
        String uri = null;

        if (link.redirectUrl != null)
            uri = link.redirectUrl;

        HashMap<String, String> params = WebViewEnhancedClient.getInnerParams(uri);
        // Non-null params from getInnerParams mean the URI is handled in-app by handleInnerCall;
        // otherwise the URI is shown in LinkDetailActivity under the "URL" extra.
        if (params != null) {
            WebViewEnhancedClient.handleInnerCall(PersonFootPrintListAdapter.appContext, params, uri);
        } else {
            Intent intent = new Intent(PersonFootPrintListAdapter.appContext, LinkDetailActivity.class);
            intent.putExtra("URL", uri);
            PersonFootPrintListAdapter.appContext.startActivity(intent);
        }
    }

    private final FootprintDto.LinkDto link;

    LinkClickListener(FootprintDto.LinkDto linkParam) {
        this.link = linkParam;
    }
}
