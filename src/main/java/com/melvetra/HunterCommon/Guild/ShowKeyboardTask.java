/*
 * Timer job that toggles the soft keyboard from the reply screen through the "input_method"
 * service, passing HIDE_NOT_ALWAYS for the hide case. It runs on the Timer's own thread, not the
 * UI thread.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask
{
    final GuildCommentReplyActvity owner;
    
    ShowKeyboardTask(GuildCommentReplyActvity activity)
    {    
        super();
        this.owner = activity;
    }
    
    @Override
    public void run()
    {
        InputMethodManager inputManager = (InputMethodManager) this.owner.getSystemService("input_method");
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
