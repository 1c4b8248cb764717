/*
 * Returns the current photo ids and paths to the caller with result code 2, the same extras the
 * back key and the last deletion send, then finishes the pager.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;

class ReplyClickListener implements android.view.View.OnClickListener {

    final LeaveMsgImagePagerActivity activity;

    ReplyClickListener(LeaveMsgImagePagerActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        in.setClass(activity, GuildCommentReplyActvity.class);
        in.putExtra("new_select_photos", activity.photoIds);
        in.putExtra("new_select_photos_paths", activity.photoPaths);
        activity.setResult(2, in);
        activity.finish();
    }
}
