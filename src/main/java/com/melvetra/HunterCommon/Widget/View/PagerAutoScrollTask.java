/*
 * Runnable for CardViewPager that sets the pager's scroll state to 0 and then repopulates its
 * pages, in that order.
 */
package com.melvetra.HunterCommon.Widget.View;

class PagerAutoScrollTask implements Runnable {

    final CardViewPager pager;

    PagerAutoScrollTask(CardViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.setScrollState(0);
        pager.populate();
    }
}
