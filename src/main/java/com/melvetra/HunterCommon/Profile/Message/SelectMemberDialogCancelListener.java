/*
 * Cancels the dialog that reports the click; the stored activity plays no part.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;

/**
 * 选择群聊页面的cancel监听器
 */
class SelectMemberDialogCancelListener implements DialogInterface.OnClickListener{final SelectMemberActivity activity;SelectMemberDialogCancelListener(SelectMemberActivity p1){activity=p1;}
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
}
