/*
 * Pager listener that, on each page selection, moves the activity's page dots and stores the new
 * index in currentPosition, which the share handler reads; scroll callbacks do nothing.
 */
package com.melvetra.HunterCommon.Store;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ImagePagerActivity activity;

    PageChangeListener(ImagePagerActivity act) {
        activity=act;
    }
    
    public void onPageSelected(int position) {
        activity.updateDots(position);
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    
}
