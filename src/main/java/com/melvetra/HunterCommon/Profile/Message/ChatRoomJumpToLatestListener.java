package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

/**
 * Hides the new message notice and moves the position to the latest message.
 */
class ChatRoomJumpToLatestListener implements View.OnClickListener {

    final ChatRoomListActivity activity;

    ChatRoomJumpToLatestListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.newMessageLayout.setVisibility(View.INVISIBLE);
        // On the next message_push, selectedIndex equals oldSize - 1, so that push only refreshes
        // the list and shows no banner.
        activity.selectedIndex = activity.roomList.size();
        activity.getAdapter().notifyDataSetChanged();
    }
}
