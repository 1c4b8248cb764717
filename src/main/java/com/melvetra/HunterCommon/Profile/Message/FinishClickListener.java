/*
 * Finishes RequestMsgActivity when the bound view is clicked.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

/**
 * 点击关闭事件监听器
 */
class FinishClickListener implements View.OnClickListener {
	final RequestMsgActivity activity;
		FinishClickListener(RequestMsgActivity a){
			this.activity = a;
		}
			@Override
		    public void onClick(View view)
		    {
		      activity.finish();
		    }

}
