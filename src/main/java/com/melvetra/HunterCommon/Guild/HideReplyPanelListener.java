/*
 * Touch listener that hides the owner's express panel and returns false, so the event still
 * reaches the touched view's own handling.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.MotionEvent;
import android.view.View;

class HideReplyPanelListener implements View.OnTouchListener
{
    final GuildCommentReplyActvity owner;
    
    HideReplyPanelListener(GuildCommentReplyActvity activity)
    {
        super();
        this.owner = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.expressPanel.setVisibility(View.GONE);
        return false;
    }
}
