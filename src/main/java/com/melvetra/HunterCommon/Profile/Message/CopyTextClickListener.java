/*
 * Copy action for a chat text record's popup. It dismisses the popup, then puts the record's text
 * on the system clipboard obtained from the record's context.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

class CopyTextClickListener implements View.OnClickListener {
    final ChatRecordText text;

    CopyTextClickListener(ChatRecordText text) {
        super();
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        text.dismissPopup();
        ClipboardManager cmb = (ClipboardManager) text.context.getSystemService(
                Context.CLIPBOARD_SERVICE);
        cmb.setText(text.getText());
    }
}
