/*
 * Dialog button handler that cancels the dialog and hands the activity's inputNum back to the
 * caller under the "num" extra. It then finishes the activity.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmResultListener implements DialogInterface.OnClickListener {
    final SendTreasureActivity activity;
    
    ConfirmResultListener(SendTreasureActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent();
        intent.putExtra("num", this.activity.inputNum);
        // -1 is the value of Activity.RESULT_OK, so the caller's onActivityResult sees a
        // successful result carrying the intent.
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
