/*
 * Runnable that starts the owner's scroll animation on its content view, so the start can be
 * posted to run later.
 */
package com.melvetra.HunterCommon.Widget.View;

class MarqueeStartTask implements Runnable {
    final MarqueeView owner;

    MarqueeStartTask(MarqueeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.contentView.startAnimation(owner.scrollAnimation);
    }
}
