/*
 * Handles two broadcast actions for the sign-in screen and ignores any intent without an action.
 * The refresh action starts the first load only once, guarded by signinStarted. The start-sign
 * action passes the scan flag, which defaults to false, and the sign key, which may be null, to
 * handleScanResult.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SigninReceiver extends BroadcastReceiver {
	final GuildSigninActivity activity;

	SigninReceiver(final GuildSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction=intent.getAction();
		if (intentAction!=null) {
			if (intentAction.equals("WN_GUILDFRAME_REFRESH_GUILDSIGN")) {
				if (!activity.signinStarted) {
					activity.signinStarted = true;
					activity.putNewRequest(0,3840);
				}
			}
			//处理通过扫描或者点击得到的消息
			else if (intentAction.equals("WN_ACTION_GUILDSIGIN_START_SIGN"))
			{
				 boolean isScan=intent.getBooleanExtra("WN_KEY_GUILDSIGIN_SCAN",false);
				 String SignKey=intent.getStringExtra("WN_KEY_GUILDSIGIN_SIGNKEY");
				 activity.handleScanResult(isScan, SignKey);
			}
		}
	}
}
