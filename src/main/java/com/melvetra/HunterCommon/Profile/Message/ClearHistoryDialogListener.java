/*
 * On click, closes the clear-chat dialog and then calls putNewRequest(0, 3) on the activity of the
 * owning GroupMenuDialog.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

/**
 * “清空聊天”按钮一点击事件监听器
 */
class ClearHistoryDialogListener implements DialogInterface.OnClickListener{
	final MessageDetailListActivity.GroupMenuDialog owner;
	ClearHistoryDialogListener(MessageDetailListActivity.GroupMenuDialog gmd){
		this.owner=gmd;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		//异步请求
		owner.activity.putNewRequest(0, 3);
		
	}

}
