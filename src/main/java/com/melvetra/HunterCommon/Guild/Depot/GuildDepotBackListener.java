/*
 * Handles the depot back button by finishing the parent of the given GuildDepotActivity.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.view.View;

class GuildDepotBackListener implements View.OnClickListener {

    final GuildDepotActivity activity;

    GuildDepotBackListener( GuildDepotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getParent().finish();
    }
}
