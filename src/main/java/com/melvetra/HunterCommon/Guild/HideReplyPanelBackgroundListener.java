/*
 * Touch listener that hides the owner's express panel and puts the express button back on its
 * default selector background. It returns false so the touched view still handles the event.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.MotionEvent;
import android.view.View;

import com.melvetra.HunterCommon.R;

class HideReplyPanelBackgroundListener implements View.OnTouchListener
{
    final GuildCommentReplyActvity owner;
    
    HideReplyPanelBackgroundListener(GuildCommentReplyActvity activity)
    {
        super();
        this.owner = activity;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.expressPanel.setVisibility(View.GONE);
        owner.btnReplyExpress.setBackgroundResource(R.drawable.btn_reply_express_selector);
        return false;
    }
}
