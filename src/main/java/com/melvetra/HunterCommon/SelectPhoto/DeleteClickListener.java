/*
 * Asks the user to confirm deleting the shown photo in a two-button dialog, passing a
 * DeleteConfirmListener built around this listener as the first listener and null as the second.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteClickListener implements android.view.View.OnClickListener {

    final LeaveMsgImagePagerActivity activity;

    DeleteClickListener(LeaveMsgImagePagerActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.showResourceTwoButtons(activity, R.string.server_request_title, R.string.delete_photo,
                new DeleteConfirmListener(this), null);

    }

}
