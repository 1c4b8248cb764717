/*
 * Cancels whichever dialog reports the click; the stored activity plays no part.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

/**
 * 对话框取消监听器
 */
class DialogCancelListener implements DialogInterface.OnClickListener{
	final MessageListActivity activity;
		DialogCancelListener(MessageListActivity a){
			this.activity=a;
		}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
    
	}
