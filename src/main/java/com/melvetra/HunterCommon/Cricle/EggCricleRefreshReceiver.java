/*
 * Reacts to broadcasts for EggCricleActivity. A true needRefresh extra reloads the list.
 * Otherwise, the first broadcast that arrives while getData is set clears the flag and calls
 * onResume once.
 */
package com.melvetra.HunterCommon.Cricle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

	//广播接收者，接收刷新的广播
class EggCricleRefreshReceiver extends BroadcastReceiver {
 	final EggCricleActivity activity;
 	
	EggCricleRefreshReceiver(EggCricleActivity activity){
		this.activity = activity;
	}

    @Override
    public void onReceive(Context context, Intent intent){
    	if(intent.getBooleanExtra("needRefresh", false)) {
    		activity.onCallRefresh(intent);
        }else if(activity.getData){
        	activity.getData = false;
			activity.onResume();
        }
    }
}
