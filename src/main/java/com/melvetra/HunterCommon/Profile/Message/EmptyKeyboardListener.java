/*
 * Keyboard state listener for the message detail screen whose callback ignores every state, so
 * attaching it gives no reaction to the keyboard showing or hiding.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.melvetra.HunterCommon.Widget.View.KeyboardLayout;

class EmptyKeyboardListener implements KeyboardLayout.OnKeyboardStateChangedListener {
    final MessageDetailListActivity activity;

    EmptyKeyboardListener(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int h) {
    }
}
