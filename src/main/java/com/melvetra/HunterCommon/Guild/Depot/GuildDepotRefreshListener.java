/*
 * Handles the depot refresh button by broadcasting, through the given activity, an intent that
 * carries only the EMBED category. GuildTreasureReceiver answers that category by reissuing the
 * treasure list request.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.Intent;
import android.view.View;

class GuildDepotRefreshListener implements View.OnClickListener {

    final GuildDepotActivity activity;

    GuildDepotRefreshListener( GuildDepotActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addCategory("android.intent.category.EMBED");
        activity.sendBroadcast(intent);
    }
}
