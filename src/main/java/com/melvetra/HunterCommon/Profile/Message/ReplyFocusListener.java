/*
 * When the reply input gains focus, hides the face panel, resets the toggle's background to the
 * expression selector and clears faceShowing so the flag matches the panel. Losing focus changes
 * nothing.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.R;

class ReplyFocusListener implements View.OnFocusChangeListener {
    final MessageDetailListActivity activity;

    ReplyFocusListener(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
            activity.hideFacePanel();
            activity.faceToggleView.setBackgroundResource(R.drawable.btn_reply_express_selector);
            activity.faceShowing = false;
        }
    }
}
