/*
 * A click records in AppPrefs that the share guide has been shown, finishes the guide activity and
 * replaces its exit animation with a fade.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;

/**
 * 关闭分享引导
 */
class ChatRoomShareCloseListener implements View.OnClickListener {
    final ChatRoomShareActivity activity;

    ChatRoomShareCloseListener(ChatRoomShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppPrefs.setShareGuideShown(activity, true);
        activity.finish();
        activity.overridePendingTransition(R.anim.fade, R.anim.hold);
    }

}
