package com.melvetra.HunterCommon.Profile.Message;

import com.melvetra.HunterCommon.Widget.View.KeyboardLayout;

class KeyboardStateListener implements KeyboardLayout.OnKeyboardStateChangedListener {
    final MessageDetailListActivity activity;

    KeyboardStateListener(MessageDetailListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(int h) {
        // Only state -2 (keyboard hidden) is handled. The menu is shown only when the input lacks
        // focus, while the warning view is always updated.
        if (h == -2) {
            if (!activity.inputFocused) {
                if (activity.isGroupMessage) activity.showGroupMenu();
                else activity.showItemSendDialog();
            }

            activity.updateWarningView();
        }

    }
}
