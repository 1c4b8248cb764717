/*
 * Broadcast receiver that, for any intent it gets, asks the ExchangeDetailFragment on the
 * activity's current pager page to show its progress.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Refreshes the currently shown card page when the broadcast is received
 *
 */
class CardRefreshReceiver extends BroadcastReceiver {
    final CardGroupActivity activity;

    CardRefreshReceiver(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Refresh local cards
        ArrayList<Fragment> fragments = activity.getFragments();
        // A null or empty fragment list is skipped; otherwise the page at the pager's current
        // index is cast, which throws if it is not an ExchangeDetailFragment.
        if ((fragments != null) && (fragments.size() > 0)) {
            ((ExchangeDetailFragment)fragments.get(activity.viewPager.getCurrentItem())).showProgress();
        }
    }
}
