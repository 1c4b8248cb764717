/*
 * Shows a two-button confirmation whose positive listener carries messageIds and whose other
 * button has no listener, then cancels the activity's current dialog if there is one.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

/**
 * 多条消息删除点击事件监听器
 */
class DeleteMessagesClickListener implements View.OnClickListener{
	final MessageListActivity activity;

	DeleteMessagesClickListener(MessageListActivity a,String str){
		this.activity=a;
		this.messageIds=str;
	}
	
	final private String messageIds;
	
	@Override
	public void onClick(View view) {
		DialogHelper.showResourceTwoButtons(activity, R.string.server_request_title, R.string.delete_messages, new DeleteMessagesConfirmListener(
				this,messageIds), null);
		if (activity.dialog != null)
 	       activity.dialog.cancel();
				
	}

}
