/*
 * Opens the detail target for an item reward by passing its id, name and type rank to the Treasure
 * package's launchTarget, together with this listener's hashCode.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;

import th.ellazo.service2.dto.ItemSpecDto;

class TreasureItemClickListener implements View.OnClickListener {
    final TaskFinishedActivity activity;

    private final ItemSpecDto item;
    private final int itemType;

    TreasureItemClickListener(TaskFinishedActivity activity,
            ItemSpecDto item, int rank) {
        this.activity = activity;
        this.item = item;
        // itemType holds the rank computed by TaskFinishedActivity.itemTypeRank, not the raw type
        // string.
        this.itemType = rank;
    }

    public void onClick(View v) {
        com.melvetra.HunterCommon.Treasure.TreasureItemClickListener.launchTarget(this.activity, this.item.id,
                this.item.name, this.itemType, hashCode());
    }
}
