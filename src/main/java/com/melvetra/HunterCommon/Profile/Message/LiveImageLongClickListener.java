/*
 * A long press on a pager image opens the share screen once the share guide has been shown, and
 * otherwise enters share mode at the page position captured when the listener was made. Returning
 * true consumes the long press.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.util.AppPrefs;

class LiveImageLongClickListener implements View.OnLongClickListener {
    final LiveImagePagerAdapter adapter;
    private final int position;

    LiveImageLongClickListener(LiveImagePagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View arg0) {
        if (AppPrefs.isShareGuideShown(adapter.activity)) {
            adapter.activity.openShareActivity();
        } else {
            adapter.activity.enterShareMode(position);
        }

        return true;
    }


}
