/*
 * Runnable that only requests a new layout of the horizontal list, so that request can be posted
 * to run later.
 */
package com.melvetra.HunterCommon.Widget.View;

class HorizontalListLayoutTask implements Runnable {
    final HorizontalListView owner;

    HorizontalListLayoutTask(HorizontalListView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestLayout();
    }
}
