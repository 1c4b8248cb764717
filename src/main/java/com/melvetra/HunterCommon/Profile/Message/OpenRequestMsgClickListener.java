/*
 * Opens RequestMsgActivity with an explicit intent carrying no extras; the current activity is not
 * finished.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Intent;
import android.view.View;

/**
 * “申请消息”按钮一点击事件监听器
 */
class OpenRequestMsgClickListener implements View.OnClickListener{
final MessageListActivity activity;

		OpenRequestMsgClickListener(MessageListActivity a){
			this.activity=a;
		}
		
		@Override
		public void onClick(View view) {
			Intent localIntent  = new Intent();   
	        localIntent.setClass(activity, RequestMsgActivity.class);
	        activity.startActivity(localIntent);
		}

}
