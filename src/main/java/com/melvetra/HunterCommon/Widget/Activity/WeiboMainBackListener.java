package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;

/**
 * Click handler for WeiboMainActivity's back button; it finishes that activity whichever view was
 * clicked.
 */
class WeiboMainBackListener implements View.OnClickListener {
    final WeiboMainActivity activity;

    WeiboMainBackListener(WeiboMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
