/*
 * Self-reposting runnable that takes one entry per tick from the front of pendingRooms and shows
 * it in the broadcast banner. On a tick that finds the queue empty, it hides the banner. It
 * reschedules itself on delayHandler every refreshDelay.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.Json.ChatRoomDto;

class ChatRoomMessagePollTask implements Runnable {

    final ChatRoomListActivity activity;

    ChatRoomMessagePollTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pendingRooms.size() > 0) {
            ChatRoomDto gobj = activity.pendingRooms.remove(0);

            activity.showBroadcast(gobj);
        } else {
            activity.marqueeLayout.setVisibility(View.INVISIBLE);
        }

        // repost itself to keep polling the queue
        activity.delayHandler.postDelayed(this, activity.refreshDelay);
    }

}
