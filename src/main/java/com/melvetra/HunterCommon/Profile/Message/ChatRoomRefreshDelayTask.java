/*
 * Runnable that restarts auto-sliding by posting the activity's slideRunnable on uiHandler after
 * autoSlideDelay; the pull-to-refresh listener schedules it.
 */
package com.melvetra.HunterCommon.Profile.Message;

class ChatRoomRefreshDelayTask implements Runnable {
    final ChatRoomRefreshListener2 owner;

    ChatRoomRefreshDelayTask(ChatRoomRefreshListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.uiHandler.postDelayed(owner.activity.slideRunnable,
                owner.activity.autoSlideDelay);
    }
}
