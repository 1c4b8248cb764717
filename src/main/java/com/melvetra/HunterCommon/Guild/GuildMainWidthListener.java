/*
 * Global layout callback that fills in GuildMainActivity.myTabOffset once. While the value is
 * still -1, it is set to half the default display's width, and GuildMainPageChangeListener adds it
 * to initialOffset when page 1 is selected.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.ViewTreeObserver;
import android.view.WindowManager;

class GuildMainWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GuildMainActivity activity;
    private final WindowManager windowManager;

    GuildMainWidthListener(GuildMainActivity activity, WindowManager windowManager) {
        this.activity = activity;
        this.windowManager = windowManager;
    }

    @Override
    public void onGlobalLayout() {

        if( -1 == activity.myTabOffset ) {

            // we need to get width of view correctly
            int[] location = new int[2];
            activity.myGuildButton.getLocationInWindow(location);
            // getWidth is in pixels, and integer division rounds down: 1080 gives 540, and 1081
            // also gives 540.
            activity.myTabOffset = windowManager.getDefaultDisplay().getWidth() / 2;

        }
    }
}
