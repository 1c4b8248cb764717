/*
 * Broadcast receiver that, for any broadcast it gets, asks the treasure list activity for a new
 * request with putNewRequest(0, 1); the intent's contents are not read.
 */
package com.melvetra.HunterCommon.Store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TreasureListReceiver extends BroadcastReceiver {
    final StoreTreasureListActivity activity;
    
    TreasureListReceiver(StoreTreasureListActivity act) {
        activity=act;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.putNewRequest(0, 1);
    }
}
