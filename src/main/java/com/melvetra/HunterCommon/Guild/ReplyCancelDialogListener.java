/*
 * Dialog button handler for the reply screen that only cancels its dialog, leaving the reply
 * activity open.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.DialogInterface;

class ReplyCancelDialogListener implements DialogInterface.OnClickListener
{
    final GuildCommentReplyActvity owner;
    
    ReplyCancelDialogListener(GuildCommentReplyActvity activity)
    {    
        super();
        this.owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
