/*
 * Keeps the "current/total" counter in step with swipes, reading the total from the activity's
 * photoCount; the position is zero-based, so page 1 of three shows "2/3".
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.support.v4.view.ViewPager;

class LeaveMsgPageChangeListener implements ViewPager.OnPageChangeListener {

    final LeaveMsgImagePagerActivity activity;

    LeaveMsgPageChangeListener(LeaveMsgImagePagerActivity a) {
        activity = a;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.numberText.setText((position + 1) + "/" + activity.photoCount);
    }
}
