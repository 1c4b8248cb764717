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
        // Only state -2 is handled. The list mode is reset only when the input lacks focus, while
        // the header is always rebuilt.
        if (h == -2) {
            if (!activity.inputFocused) {
                if (activity.isGroupMessage) activity.isGeneralXList();
                else activity.isXList();
            }

            activity.initHeader();
        }

    }
}
