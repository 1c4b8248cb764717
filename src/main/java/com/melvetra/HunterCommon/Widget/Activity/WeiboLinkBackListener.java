package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;

/**
 * Click handler for WeiboLinkActivity's back button; it finishes that activity whichever view was
 * clicked.
 */
class WeiboLinkBackListener implements View.OnClickListener {
    final WeiboLinkActivity activity;

    WeiboLinkBackListener(WeiboLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
