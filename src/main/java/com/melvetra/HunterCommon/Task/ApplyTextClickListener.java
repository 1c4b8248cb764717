/*
 * Dialog button handler that closes its dialog, puts the stored text into the activity's share
 * dialog, then opens the share panel over the activity's root content view.
 */
package com.melvetra.HunterCommon.Task;

import android.content.DialogInterface;

class ApplyTextClickListener implements DialogInterface.OnClickListener {
    final TaskInfoActivity activity;
    private final String _text;

    ApplyTextClickListener(TaskInfoActivity activity, String text) {
        this.activity = activity;
        _text = text;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        activity.shareDialog.text = _text;
        activity.shareManager.showSharePanel(activity.shareDialog, android.R.id.content);
    }
}
