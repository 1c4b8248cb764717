/*
 * Handles the cancel of a dialog shown by a CommonActivity: it stops the shared LocationService,
 * dismisses the dialog, and then reports the cancel to the activity's locListener with a null
 * result.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Context;
import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.location.LocationService;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final CommonActivity activity;

    DialogCancelListener(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        LocationService.getInstance((Context) activity).stop();
        // Any exception from dismissing is only printed, so the locListener is still notified
        // afterwards.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.locListener.onCancel(null);
    }
}
