/*
 * List scroll listener that runs each time scrolling comes to rest. It records the last visible
 * position as selectedIndex and hides the new-message notice once that position reaches the end.
 * Other scroll states and onScroll are ignored.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

/**
 * 滚动AbsListView监控
 */
class ChatRoomScrollListener2 implements AbsListView.OnScrollListener {

    final ChatRoomListActivity activity;

    ChatRoomScrollListener2(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // if scroll to the latest item, hide the new message notification
                activity.selectedIndex = view.getLastVisiblePosition();

                Log.d("ChatRoomListActivity", "position=" + activity.selectedIndex);

                // The end is taken as roomList.size() + 1, so with 10 messages the notice hides
                // only when the last visible position equals 11.
                int listItemSum = activity.roomList.size() + 1;

                if (activity.selectedIndex == listItemSum) {
                    activity.newMessageLayout.setVisibility(View.INVISIBLE);
                }

                Log.d("ChatRoomListActivity", "listItemSum=" + listItemSum);

                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
