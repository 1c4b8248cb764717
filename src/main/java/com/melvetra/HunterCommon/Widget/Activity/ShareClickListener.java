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
        if (!TextUtils.isEmpty(sharedUrl)) {
            // The shared link is the decoded URL with everything from "_appInner" onward removed.
            // An empty URL is passed on unchanged.
            int p = sharedUrl.indexOf("_appInner");
            sharedUrl = sharedUrl.substring(0, p);
        }
        activity.shareHelper.url = sharedUrl;
        activity.shareHelper.content = activity.viewName;
        activity.shareHelper.title = title;
        activity.shareHelper.iconRes = R.drawable.icon;
        // All fields are set before prepare(), and show() anchors to the activity's content root.
        activity.shareHelper.prepare();
        activity.shareResultHandler.show(activity.shareHelper, android.R.id.content);
    }
}
