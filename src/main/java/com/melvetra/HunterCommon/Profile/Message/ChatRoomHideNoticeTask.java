/*
 * Runnable that hides the marquee banner and then drops any still-pending posts of itself from
 * delayHandler, so a queued hide won't run a second time.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

/**
 * Hides the broadcast banner.
 */
class ChatRoomHideNoticeTask implements Runnable {

    final ChatRoomListActivity activity;

    ChatRoomHideNoticeTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.marqueeLayout.setVisibility(View.INVISIBLE);
        activity.delayHandler.removeCallbacks(this);
    }
}
