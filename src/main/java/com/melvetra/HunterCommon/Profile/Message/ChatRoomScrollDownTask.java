package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

/**
 * Scrolls the image strip to its end and shows the last gallery item.
 */
class ChatRoomScrollDownTask implements Runnable {

    final ChatRoomListActivity activity;

    ChatRoomScrollDownTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    /**
     * With an empty galleryItems, the pager is asked for item -1; otherwise it lands on the last
     * item.
     */
    @Override
    public void run() {
        // 图片滑动轴
        activity.picScrollView.fullScroll(View.FOCUS_RIGHT);

        // 图片滑动器
        activity.liveViewPager.setCurrentItem(activity.galleryItems.size() - 1);
    }
}
