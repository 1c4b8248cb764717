/*
 * Runnable that sets the pager to the gallery item whose id matches the last entry in liveImages.
 * With no match, the page is unchanged, and liveImages must be non-empty whenever galleryItems has
 * items.
 */
package com.melvetra.HunterCommon.Profile.Message;

import th.ellazo.service2.dto.LiveImageItemDto;

/**
 * Shows the gallery item that matches the last loaded live image.
 */
class ChatRoomScrollToLastImageTask implements Runnable {

    final ChatRoomListActivity activity;

    ChatRoomScrollToLastImageTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.galleryItems.size(); i++) {
            if (activity.galleryItems.get(i).id.equals(activity.liveImages.get(activity.liveImages.size() - 1).id)) {
                activity.liveViewPager.setCurrentItem(i);
            }
        }
    }
}
