/*
 * Click handler on the topic screen that reveals the speech input layout, focuses the topic edit
 * box and opens the soft keyboard.
 */
package com.melvetra.HunterCommon.topic;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melvetra.HunterCommon.R;

class SpeechClickListener implements View.OnClickListener {

    final TopicActivity activity;

    SpeechClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.findViewById(R.id.speech_layout)
                .setVisibility(View.VISIBLE);
        // Focus moves to the edit box before the keyboard is toggled, so typed input goes into
        // that box.
        activity.topicEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(v.getWindowToken(), 0,
                InputMethodManager.SHOW_FORCED);
    }
}
