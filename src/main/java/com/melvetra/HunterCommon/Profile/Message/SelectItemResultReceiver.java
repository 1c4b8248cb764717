/*
 * Turns an item-result broadcast into the activity's result: the count and item id are stored on
 * the activity, returned as "_num" and "_id" with RESULT_OK, and the activity finishes.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 物品选择结果广播接受器
 */
class SelectItemResultReceiver extends BroadcastReceiver{
	final SelectItemListActivity activity;
	SelectItemResultReceiver(SelectItemListActivity a){
		this.activity=a;
	}

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Requires extras holding a "_sub_view" string; any value other than "_item_result" is
			// ignored.
			if(arg1.getExtras().getString("_sub_view").equals("_item_result")){
				//设置选择物品的数量和物品ID
				activity.pendingCount = arg1.getExtras().getInt("_item_result_num", 0);
				activity.selectedTag = arg1.getExtras().getString("_item_result_itemid");
				//返回选择结果
				Intent resultIntent = new Intent();
			    resultIntent.putExtra("_num", activity.pendingCount);
			    resultIntent.putExtra("_id", activity.selectedTag);
			    activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
		}
    
	}
