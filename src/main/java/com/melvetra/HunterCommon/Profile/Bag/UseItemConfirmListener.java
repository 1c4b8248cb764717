/*
 * Confirm button of the use-item result dialog. It launches the egg-show screen through Utility
 * with the activity's inflater, its player and the URL stored under "_key_egg_show_URL", then
 * closes the dialog.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.DialogInterface;

import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Utility;

class UseItemConfirmListener implements DialogInterface.OnClickListener {
    final UseToOtherTreasureActivity activity;

    UseItemConfirmListener(UseToOtherTreasureActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Utility.launchEggshowWithLogin(activity, activity.inflater, activity.player,
                AppPrefs.getInfo(activity, "_key_egg_show_URL"));
        dialog.cancel();
    }
}
