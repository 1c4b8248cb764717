/*
 * Same flow as ClearHistoryDialogListener but reached through ItemSendDialog: cancel the dialog,
 * then call putNewRequest(0, 3).
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

/**
 * “清空聊天”按钮二点击事件监听器
 */
class SecondClearHistoryDialogListener implements DialogInterface.OnClickListener{
	final MessageDetailListActivity.ItemSendDialog owner;
	
	SecondClearHistoryDialogListener(MessageDetailListActivity.ItemSendDialog isd){
		this.owner=isd;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		//清空聊天记录
		owner.activity.putNewRequest(0, 3);
	}

}
