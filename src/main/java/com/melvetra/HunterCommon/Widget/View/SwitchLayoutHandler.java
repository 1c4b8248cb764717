/*
 * Handler for GenderSwitchView. Message 100 lays the cursor out at the bounds stored in the owner;
 * other messages are ignored.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.os.Handler;
import android.os.Message;

class SwitchLayoutHandler extends Handler {
    final GenderSwitchView owner;

    SwitchLayoutHandler(GenderSwitchView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // This is what actually moves the cursor after a slide animation, since the
                // animation changes only where it is drawn.
                owner.cursor.layout(owner.cursorLeft, owner.cursorTop, owner.cursorRight,
                        owner.cursorBottom);
                break;
        }
    }
}
