/*
 * Runs the activity's search when the keyboard's search action fires.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 文本编辑框搜索键事件监听器
 */
class SendOnEditorActionListener implements TextView.OnEditorActionListener{

	final MessageListActivity activity;
	
	SendOnEditorActionListener(MessageListActivity a){
		this.activity=a;
	}
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					activity.search();
				}
				// Returns false even after searching, so the editor's default handling still runs.
				return false;
			}
    
	}
