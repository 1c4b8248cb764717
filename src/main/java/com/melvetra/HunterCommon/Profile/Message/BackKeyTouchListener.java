/*
 * Handles touches on the message detail screen. On a press (ACTION_DOWN, action 0) it either
 * injects a back key press or hides the soft keyboard, depending on whether the activity's view
 * pager is visible (visibility 0 is View.VISIBLE).
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;

class BackKeyTouchListener implements View.OnTouchListener {
    final MessageDetailListActivity activity;

    BackKeyTouchListener(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case 0:
                if(activity.viewPager.getVisibility() == 0) {
                    // Runtime.exec runs the shell's input command in a separate process; an
                    // IOException only prints its stack trace.
                    Runtime runtime = Runtime.getRuntime();
                    try {
                        // 模拟返回键
                        runtime.exec("input keyevent 4");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    activity.hideKeyboard();
                }
            // Case 0 has no break and falls through to here, so every touch returns false and is
            // never consumed.
            default:
                return false;
        }
    }
}
