/*
 * On any broadcast it is registered for, asks PersonalMainActivity to snap the tab cursor back to
 * the current tab's position through sendUserLog.
 */
package com.melvetra.HunterCommon.Cricle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//广播接收者，收到后重新播放游标动画
class CursorUpdateReceiver extends BroadcastReceiver{
	final PersonalMainActivity activity;
	CursorUpdateReceiver(PersonalMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {			
		activity.sendUserLog();
	}
	
}
