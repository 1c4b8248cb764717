/*
 * Global layout callback for GuildMainActivity: while currentOffset is still -1, the first layout
 * sets it to 0, and later layouts leave it alone.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.ViewTreeObserver;

class GuildMainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GuildMainActivity activity;

    GuildMainLayoutListener(GuildMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        if( -1 == activity.currentOffset ) {
            int[] location = new int[2];
            activity.allGuildButton.getLocationInWindow(location);
            activity.currentOffset = 0;

        }
    }
}
