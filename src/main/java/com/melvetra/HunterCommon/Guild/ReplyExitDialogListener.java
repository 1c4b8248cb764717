/*
 * Reply screen dialog handler that, whatever button it is bound to, only cancels the dialog and
 * does nothing else to the activity.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.DialogInterface;

class ReplyExitDialogListener implements DialogInterface.OnClickListener
{
    final GuildCommentReplyActvity owner;
    
    ReplyExitDialogListener(GuildCommentReplyActvity activity)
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
