/*
 * Closes the bag screen: a click on the bound view finishes the BagMainActivity passed in.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BagMainActivity activity;

    BackClickListener(BagMainActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
