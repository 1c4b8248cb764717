/*
 * Pull-to-refresh handler for the image strip. It picks the load direction and cursor from the
 * edge that was pulled, cancels any pending slideRunnable, and queues the request. It then
 * schedules a task that restarts auto-sliding, so slideRunnable runs again after two
 * autoSlideDelay periods.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melvetra.HunterCommon.Widget.RLHorizontalScrollView;

import th.ellazo.service2.dto.LiveImageItemDto;

/**
 * 滑动刷新
 */
class ChatRoomRefreshListener2 implements PullToRefreshBase.OnRefreshListener<RLHorizontalScrollView> {
    final ChatRoomListActivity activity;

    ChatRoomRefreshListener2(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<RLHorizontalScrollView> refreshView) {
        // A pull from the start puts the cursor at the first image, to fetch older ones. A pull
        // from the end puts it at the last image, to fetch newer ones. With no images loaded, or
        // any other mode, the previous direction and cursor stay unchanged and are still sent.
        if (activity.pullRefreshScroll.b() == PullToRefreshBase.Mode.PULL_FROM_START) {
            // pull from start; load the images before the first one
            if (activity.liveImages.size() > 0) {
                activity.loadDirection = "Previous";
                activity.loadCursor = activity.liveImages.get(0).id;
            }
        } else if (activity.pullRefreshScroll.b() == PullToRefreshBase.Mode.PULL_FROM_END) {
            // pull from end; load the images after the last one
            if (activity.liveImages.size() > 0) {
                // prevent index out of bound error
                activity.loadDirection = "Newest";
                activity.loadCursor = activity.liveImages.get(
                        activity.liveImages.size() - 1).id;
            }
        }

        Runnable restartTask = new ChatRoomRefreshDelayTask(this);

        activity.uiHandler.removeCallbacks(activity.slideRunnable);
        activity.putNewRequest(0, 0, -1);
        activity.uiHandler.postDelayed(restartTask, activity.autoSlideDelay);
    }
}
