/*
 * Handles the "use on another player" broadcast for UseToOtherTreasureActivity by sending its
 * use-item request, then re-registering useReceiver.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class OthersFilterReceiver extends BroadcastReceiver {
    final UseToOtherTreasureActivity activity;

    OthersFilterReceiver(UseToOtherTreasureActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // Only a "_sub_view" value of "_item_others" triggers the request. The target player id is
        // read from the extra of that same name.
        if (data.getExtras().getString("_sub_view").equals("_item_others")) {
            String playerId = data.getExtras().getString("_item_others");
            activity.putNewRequest(0, UseToOtherTreasureActivity.REQUEST_USE_ITEM, playerId);
        }
        IntentFilter filters = new IntentFilter();
        filters.addAction("com.melvetra.treasurehunter.filter.others");
        filters.addCategory(Intent.CATEGORY_EMBED);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Catching it lets the re-registration go ahead either way.
        try {
            activity.unregisterReceiver(activity.useReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        activity.registerReceiver(activity.useReceiver, filters);
    }


}
