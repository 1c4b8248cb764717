/*
 * Opens another player's profile from a topic comment, using AppBasic.getJumpIntent(8) with the
 * comment's playerId and "friends_info". For the user's own comments, marked isMe, the tap does
 * nothing.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

import th.ellazo.service2.dto.CommentDto;

class TopicProfileClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;
    private final CommentDto comment;

    TopicProfileClickListener(TopicListAdapter adapter, CommentDto comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        if (!comment.isMe) {
            Intent intent = ((AppBasic)adapter.context3.getApplicationContext()).getJumpIntent(8);
            intent.putExtra("_id", comment.playerId);
            intent.putExtra("my_info", "friends_info");
            adapter.context3.startActivity(intent);
        }
    }
}
