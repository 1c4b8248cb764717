/*
 * Opens ReplyListActivity for one topic comment, copying its id, author, content, place, like
 * state, counts, time and isMe into extras. Several extra names differ from the field names: place
 * goes in "_distance", the comment text in "_content", likedCount in "_like_number" and
 * repliedCount in "_reply_count". The intent is built and started from the adapter's context3.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.topic.ReplyListActivity;

import th.ellazo.service2.dto.CommentDto;

class TopicReplyListClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;
    private final CommentDto comment;

    TopicReplyListClickListener(TopicListAdapter adapter, CommentDto comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context3, ReplyListActivity.class);
        intent.putExtra("_id", comment.id);
        intent.putExtra("_nickname", comment.nickName);
        intent.putExtra("_avater", comment.avatar);
        intent.putExtra("_content", comment.comment);
        intent.putExtra("_distance", comment.place);
        intent.putExtra("_islike", comment.isLiked);
        intent.putExtra("_like_number", comment.likedCount);
        intent.putExtra("_reply_count", comment.repliedCount);
        intent.putExtra("_time", comment.createdDate);
        intent.putExtra("_isme", comment.isMe);

        adapter.context3.startActivity(intent);
    }
}
