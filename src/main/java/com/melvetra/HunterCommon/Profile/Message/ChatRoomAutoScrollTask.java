/*
 * Self-reposting runnable that drives the live image pager from uiHandler. When the pager shows
 * its last gallery item, the screen is visible, loadingFirst is false and share mode is off, it
 * queues a request for images newer than the last loaded one and flags a pending refresh. In any
 * other case outside share mode, it fades in the latest-image prompt over scrollDelay.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.animation.AlphaAnimation;

import th.ellazo.service2.dto.LiveImageItemDto;

/**
 * 自动滑动 任务
 */
class ChatRoomAutoScrollTask implements Runnable {

    final ChatRoomListActivity activity;

    ChatRoomAutoScrollTask(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.liveViewPager.getCurrentItem() == activity.galleryItems
                    .size() - 1
                    && activity.isVisible
                    && !activity.loadingFirst && !activity.inShareMode) {
                // if current item is the last item: load the newest images
                // and refresh the gallery
                activity.loadDirection = "Newest";
                activity.loadCursor = activity.liveImages
                        .get(activity.liveImages.size() - 1).id;
                activity.pendingRefresh = true;

                // add the current request to the queue
                activity.putNewRequest(0, 0, -1);
            } else {
                if (!activity.inShareMode) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                    alphaAnimation.setDuration(activity.scrollDelay);
                    alphaAnimation
                            .setAnimationListener(new ViewShowAnimationListener(
                                    this));
                    activity.slideLatestText.startAnimation(alphaAnimation);
                }
            }

            // Reposting here keeps the cycle going every autoSlideDelay. An exception above, such
            // as get on an empty liveImages, skips this repost and so ends the cycle.
            activity.uiHandler.postDelayed(this, activity.autoSlideDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
