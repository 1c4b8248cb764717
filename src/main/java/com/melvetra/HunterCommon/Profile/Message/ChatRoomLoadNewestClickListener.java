/*
 * Click handler for the latest-image prompt. It fades the prompt out over scrollDelay and queues a
 * request for images newer than the last loaded one, using that image's id as the cursor.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.view.animation.AlphaAnimation;

import th.ellazo.service2.dto.LiveImageItemDto;

/**
 * Fades out the button and requests the newest images.
 */
class ChatRoomLoadNewestClickListener implements View.OnClickListener {

    final ChatRoomListActivity activity;

    ChatRoomLoadNewestClickListener(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // With no images loaded there's no cursor to load after, so the click does nothing and the
        // prompt stays visible.
        if (activity.liveImages.size() == 0) {
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(activity.scrollDelay);
        alphaAnimation
                .setAnimationListener(new ViewHideAnimationListener(this));
        activity.slideLatestText.startAnimation(alphaAnimation);

        activity.loadDirection = "Newest";
        activity.loadCursor = activity.liveImages.get(activity.liveImages
                .size() - 1).id;
        activity.putNewRequest(0, 0, -1);

    }
}
