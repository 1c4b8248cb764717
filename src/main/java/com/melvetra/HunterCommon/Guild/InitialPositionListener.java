/*
 * Once layout is known, records the guild button's x position in the window as slideOffset. The -1
 * check makes later layout passes keep the first value.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.ViewTreeObserver;

class InitialPositionListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final GuildActivity owner;
    
    InitialPositionListener(GuildActivity activity)
    {    
        super();
        this.owner = activity;
    }
    
    @Override
    public void onGlobalLayout() {
        if (owner.slideOffset == -1) {
            int temp[] = new int[2];
            owner.guildButton.getLocationInWindow(temp);
            owner.slideOffset = temp[0];
        }
    }
}
