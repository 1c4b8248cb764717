/*
 * Handler that reveals the owner activity's expressPanel when it receives message code 1.
 */
package com.melvetra.HunterCommon.Guild;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the emoticon panel once the keyboard has been asked to hide: the emoticon button sends
 * message 1 here 300 ms after hiding the keyboard.
 */
class ShowExpressPanelHandler extends Handler
{
    final GuildCommentReplyActvity owner;

    ShowExpressPanelHandler(GuildCommentReplyActvity activity)
    {
        // The no-argument Handler constructor binds to the looper of the thread that creates it,
        // so the panel change runs on that thread.
        super();
        this.owner = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Any code other than 1 is ignored.
        switch (msg.what)
        {
        case 1:
            this.owner.expressPanel.setVisibility(View.VISIBLE);
            break;
        }
    }
}
