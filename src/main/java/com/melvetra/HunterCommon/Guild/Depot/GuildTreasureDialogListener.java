/*
 * Button listener for the dig-result dialog in GuildTreasureActivity: any press cancels the
 * dialog, and the stored activity is not used.
 */
package com.melvetra.HunterCommon.Guild.Depot;

import android.content.DialogInterface;

class GuildTreasureDialogListener implements DialogInterface.OnClickListener {

    final GuildTreasureActivity activity;

    GuildTreasureDialogListener( GuildTreasureActivity activity ) {
        this.activity = activity;
    }

    @Override
    public void onClick( DialogInterface dialogInterface, int i ) {
        dialogInterface.cancel();
    }

}
