package com.melvetra.HunterCommon.Treasure;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvetra.HunterCommon.AppBasic;

class TreasureInfoFriendsListener implements DialogInterface.OnClickListener {

    final TreasureInfoActivity activity;

    TreasureInfoFriendsListener(TreasureInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        // finish does not end this method, so the jump below still runs. It passes playId under
        // "_id" with the friends_info marker.
        activity.finish();

        // Then go to friends page
        Intent it = ((AppBasic)activity.getApplication()).getJumpIntent(8);

        it.putExtra("_id", activity.playId);
        it.putExtra("my_info", "friends_info");
        
        activity.startActivity(it);
    }
}
