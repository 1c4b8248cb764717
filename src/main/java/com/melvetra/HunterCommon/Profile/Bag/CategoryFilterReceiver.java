/*
 * Receives the category broadcast for the bag, sets the activity's subType and subTypeName from
 * the "_sub_id" extra, then invalidates the list and requests it again.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CategoryFilterReceiver extends BroadcastReceiver {
    final BagMainActivity activity;

    CategoryFilterReceiver(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        int type = data.getIntExtra("_sub_id", -1);
        // Incoming ids differ from stored subType values: 3 stays 3, 4 becomes 1, 5 becomes 2 and
        // 6 becomes 0 with an empty name. A missing extra (-1) or any other id keeps the previous
        // filter, but the reload below still runs.
        switch (type) {
            case 3:
                activity.subType = 3;
                activity.subTypeName = "Treasure";
                break;
            case 4:
                activity.subType = 1;
                activity.subTypeName = "TaskTool";
                break;
            case 5:
                activity.subType = 2;
                activity.subTypeName = "Coupon";
                break;
            case 6:
                activity.subType = 0;
                activity.subTypeName = "";
                break;
        }
        // The list is invalidated before the new request so rows from the old filter are not shown
        // while the reload runs.
        activity.getAdapter().notifyDataSetInvalidated();
        activity.putNewRequest(0, 3844);
    }
}
