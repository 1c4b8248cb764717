/*
 * Fills the activity's share helper with the link, name, given title and app icon, then opens the
 * share panel.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.text.TextUtils;
import android.view.View;

import com.melvetra.HunterCommon.R;

class ShareClickListener implements View.OnClickListener {
    final LinkDetailActivity activity;
    private final String title;

    ShareClickListener(LinkDetailActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    public void onClick(View v) {
        String sharedUrl = activity.decodedUrl;
        // Only the part of the URL before the "_appInner" marker is shared, so "abc_appInnerxyz"
        // becomes "abc". An empty or null URL is passed on unchanged.
        if (!TextUtils.isEmpty(sharedUrl)) {
            int p = sharedUrl.indexOf("_appInner");
            sharedUrl = sharedUrl.substring(0, p);
        }
        activity.shareHelper.link = sharedUrl;
        activity.shareHelper.text = activity.viewName;
        activity.shareHelper.title = title;
        activity.shareHelper.image = R.drawable.icon;
        // All fields are set before the panel is shown over the activity's content root.
        activity.shareResultHandler.showSharePanel(activity.shareHelper, android.R.id.content);
    }
}
