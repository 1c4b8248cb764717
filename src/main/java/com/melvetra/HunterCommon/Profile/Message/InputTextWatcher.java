/*
 * Keeps the message detail screen's send button enabled only while the input box holds some
 * non-whitespace text, re-checking on every text change.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    private CharSequence lastText;
    final MessageDetailListActivity activity;

    InputTextWatcher(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The activity's edit text is read directly, not the s argument. For example "   " trims
        // to length 0 and disables the button, while "a " enables it.
        if (activity.inputEditText.getText().length() != 0 && activity.inputEditText.getText() != null && activity.inputEditText.getText().toString().trim().length() != 0) {
            activity.sendCommentButton.setEnabled(true);
        } else {
            activity.sendCommentButton.setEnabled(false);
        }
    }
}
