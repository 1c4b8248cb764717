/*
 * Text watcher that enables the send button only while the message field holds non-whitespace
 * text; the before and after callbacks do nothing.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.text.Editable;
import android.text.TextWatcher;

class ChatRoomInputWatcher implements TextWatcher {

    final ChatRoomListActivity activity;

    ChatRoomInputWatcher(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, and trims first, so an input of three spaces
        // leaves the button disabled.
        if (activity.contentEdit.getText() != null &&
                activity.contentEdit.getText().toString().trim().length() != 0) {
            activity.sendButton.setEnabled(true);
        } else {
            activity.sendButton.setEnabled(false);
        }

    }
}
