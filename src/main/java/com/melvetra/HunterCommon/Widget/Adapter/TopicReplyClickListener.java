/*
 * Passes the row holder and comment captured at construction to the adapter's markLiked on each
 * tap, so markLiked gets the holder object that was bound together with this comment.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import th.ellazo.service2.dto.CommentDto;

class TopicReplyClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;
    private final TopicListAdapter.TopicHolder holder;
    private final CommentDto comment;

    TopicReplyClickListener(TopicListAdapter adapter, TopicListAdapter.TopicHolder holder, CommentDto comment) {
        this.adapter = adapter;
        this.holder = holder;
                this.comment = comment;
    }

    @Override
    public void onClick(View view) {
                    adapter.markLiked(holder, comment);
    }
}
