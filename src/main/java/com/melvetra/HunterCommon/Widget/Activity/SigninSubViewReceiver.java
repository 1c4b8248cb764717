/*
 * Receives sub-view broadcasts for the sign-in list and updates the activity's sexFilter from the
 * sign-in type value.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SigninSubViewReceiver extends BroadcastReceiver {
    final SigninListActivity activity;

    SigninSubViewReceiver(SigninListActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Only broadcasts whose "_sub_view" extra equals "_item_guild_sigin_type" change the
        // filter. The new value is read as an int under that same key.
        if(intent.getExtras().getString("_sub_view").equals("_item_guild_sigin_type")) {                
            activity.sexFilter = intent.getExtras().getInt("_item_guild_sigin_type");
        }
    }
}
