/*
 * TimerTask that toggles the soft keyboard for the ReplyListActivity through
 * InputMethodManager.toggleSoftInput; it runs on the Timer's thread, not the UI thread.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final ReplyListActivity activity;
	ShowKeyboardTask(ReplyListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);  
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}
}
