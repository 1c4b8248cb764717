/*
 * On confirm, closes the dialog and passes the stored message ids to putNewRequest(0, 1, ids) on
 * the activity reached through the click listener.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

/**
 * 多条消息删除点击确定监听器
 */
class DeleteMessagesConfirmListener implements DialogInterface.OnClickListener{
	final DeleteMessagesClickListener owner;
	
	 DeleteMessagesConfirmListener(DeleteMessagesClickListener dmcl,String str)
    {
		 this.owner=dmcl;
	 this.messageIds = str;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
      paramDialogInterface.cancel();
      owner.activity.putNewRequest(0, 1, messageIds);
    }
	
	
	private final String messageIds;
	

}
