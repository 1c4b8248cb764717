/*
 * Keeps the reply screen's send button enabled only while the edit box holds some non-whitespace
 * text, re-checking after every text change.
 */
package com.melvetra.HunterCommon.topic;

import android.text.Editable;
import android.text.TextWatcher;

class ReplyTextWatcher implements TextWatcher {

    final ReplyListActivity activity;

    ReplyTextWatcher(ReplyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
                              int lengthAfter) {
        // Reads the activity's edit box rather than the text argument; null text or text made only
        // of spaces, e.g. "   ", disables sending.
        if (activity.editContent.getText() != null
                && activity.editContent.getText().toString().trim().length() != 0) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
