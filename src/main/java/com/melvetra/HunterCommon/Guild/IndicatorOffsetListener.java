/*
 * On a layout pass while lastOffset is still -1, stores the video button's window x position minus
 * slideOffset as the step the tab indicator moves per tab.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.ViewTreeObserver;

class IndicatorOffsetListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final GuildActivity owner;
    
    IndicatorOffsetListener(GuildActivity activity)
    {
        super();
        this.owner = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        if (owner.lastOffset == -1) {
            int temp[] = new int[2];
            owner.videoButton.getLocationInWindow(temp);
            this.owner.lastOffset = temp[0] - owner.slideOffset;
        }
    }
}
