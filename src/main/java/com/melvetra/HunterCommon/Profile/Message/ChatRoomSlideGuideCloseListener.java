/*
 * A click stores in AppPrefs that the slide guide has been shown, then finishes the guide
 * activity; overridePendingTransition follows finish so the fade applies to this closing.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;

/**
 * 关闭响应滑动引导
 */
class ChatRoomSlideGuideCloseListener implements View.OnClickListener {
    final ChatRoomSlideGuideActivity activity;

    ChatRoomSlideGuideCloseListener(ChatRoomSlideGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setSlideGuideShown(activity, true);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
