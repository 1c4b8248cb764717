/*
 * Receiver that GuildTreasureActivity registers for the EMBED category; every broadcast it gets
 * makes the activity call putNewRequest(0, 1), the same call initHeader makes.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuildTreasureReceiver extends BroadcastReceiver {

    final GuildTreasureActivity activity;

    GuildTreasureReceiver( GuildTreasureActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.putNewRequest( 0, 1 );
    }
}
