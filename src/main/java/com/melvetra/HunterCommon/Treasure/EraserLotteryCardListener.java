/*
 * Click handler that leaves the lottery screen for CardGroupActivity, opened on the activity's
 * current itemId. The id goes into a one-element list that is stored as JSON. The incoming
 * isScanner flag is forwarded. The lottery activity finishes right after startActivity, so it does
 * not stay on the back stack.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.Exchange.card.CardGroupActivity;

import java.util.ArrayList;

class EraserLotteryCardListener implements View.OnClickListener {
    final EraserLotteryActivity activity;
    
    EraserLotteryCardListener(EraserLotteryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, CardGroupActivity.class);
        ArrayList list = new ArrayList();
        list.add(this.activity.itemId);
        // The one-entry list goes through serializer.toJson before it is stored as "requestList". A
        // currentIndex of 0 points at that only entry.
        com.google.gson.Gson serializer = new com.google.gson.Gson();
        intent.putExtra("requestList", serializer.toJson(list));
        intent.putExtra("currentIndex", 0);
        // When the launching intent never set isScanner, false is forwarded.
        intent.putExtra("type_scanner", this.activity.getIntent().getBooleanExtra("isScanner", false));
        intent.putExtra("_type", 5);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
