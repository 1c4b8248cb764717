/*
 * Handles refresh broadcasts for EggCricleActivity. When the _sub_view extra is
 * _item_refresh_date, it stores the boolean extra of that name in needRefresh. If that value is
 * true, it invalidates the list and requests page 0 again.
 */
package com.melvetra.HunterCommon.Cricle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//广播接收者，接收删除、刷新的广播
class DelBarReceiver extends BroadcastReceiver {
	final EggCricleActivity activity;
	
	DelBarReceiver(EggCricleActivity activity){
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getExtras().getString("_sub_view").equals("_item_refresh_date")) {
			activity.needRefresh = intent.getExtras().getBoolean("_item_refresh_date", false);
			if(activity.needRefresh) {
				activity.getAdapter().notifyDataSetInvalidated();	
				activity.putNewRequest(0,3844);
			}
		}
	}
}
