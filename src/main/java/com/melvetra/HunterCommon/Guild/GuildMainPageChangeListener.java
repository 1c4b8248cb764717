/*
 * Keeps GuildMainActivity's tab state in step with its ViewPager. When a page is selected, it
 * records currentTab and runs the activity's click handling for the matching button. It then
 * slides the indicator from currentOffset to that tab's offset over 200 ms and sends a refresh
 * broadcast.
 */
package com.melvetra.HunterCommon.Guild;

import android.support.v4.view.ViewPager;

class GuildMainPageChangeListener implements ViewPager.OnPageChangeListener {

    final GuildMainActivity activity;

    GuildMainPageChangeListener(GuildMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentTab = position;
        // Page 0 targets initialOffset and page 1 targets initialOffset plus myTabOffset; with
        // initialOffset 0 on a 1080 px display, page 1 slides to 540. Any other page only updates
        // currentTab.
        switch (activity.currentTab) {
            case 0:
                activity.onClick(activity.allGuildButton);
                activity.indicator.startAnimation(activity.createSlideAnimation(activity.currentOffset, activity.initialOffset, 200L));
                activity.sendRefreshBroadcast();
                return;
            case 1:
                activity.onClick(activity.myGuildButton);
                activity.indicator.startAnimation(activity.createSlideAnimation(activity.currentOffset, activity.initialOffset + activity.myTabOffset, 200L));
                activity.sendRefreshBroadcast();
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
