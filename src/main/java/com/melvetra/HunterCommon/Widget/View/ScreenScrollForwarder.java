/*
 * Callback that passes each scrolled position straight to ScrollScreen.scrollToPosition on the
 * screen it was built with.
 */
package com.melvetra.HunterCommon.Widget.View;

class ScreenScrollForwarder implements ScrollScreen.ScrollListener.ScrollCallback {
    final ScrollScreen screen;

     ScreenScrollForwarder(ScrollScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onScrolled(int position) {
        this.screen.scrollToPosition(position);
    }
}
