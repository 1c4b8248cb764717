/*
 * On an "updata" broadcast, calls putNewRequest(0, 3844) on the message list; other actions do
 * nothing, and each intent must carry an action.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播
 */
class UpdateBroadcastReceiver extends BroadcastReceiver{
	final MessageListActivity activity;
		UpdateBroadcastReceiver(MessageListActivity a){
			this.activity=a;
		}
			@Override
			public void onReceive(Context context, Intent intent) {
	
				if(intent.getAction().equals("updata")){  		    	
					activity.putNewRequest(0, 3844);
				}
				
				
			}
    
	}
