/*
 * Title click handler that flips WeiboMainActivity's chrome. A GONE flashlight view counts as
 * hidden, so both views are shown; any other state hides them both.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;

class WeiboMainToggleListener implements View.OnClickListener {
    final WeiboMainActivity activity;

    WeiboMainToggleListener(WeiboMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.flashlightView.getVisibility() == View.GONE) {
            activity.showChrome();
        } else {
            activity.hideChrome();
        }
    }
}
