/*
 * Broadcast receiver that opens LoginCenter and finishes MainActivity, so the main screen does not
 * stay on the back stack behind the login screen.
 */
package cn.talvevia.talvevia.Main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvetra.HunterCommon.Profile.LoginCenter;

class LoginRedirectReceiver extends BroadcastReceiver {
	final MainActivity mainActivity;
	
	LoginRedirectReceiver(MainActivity activity) {
		this.mainActivity = activity;
	}
	
	@Override
	public void onReceive(Context arg0, Intent arg1) {
		Intent intent1 = new Intent();
		intent1.setClass(mainActivity, LoginCenter.class);
		mainActivity.startActivity(intent1);
		
		mainActivity.finish();
	}

}
