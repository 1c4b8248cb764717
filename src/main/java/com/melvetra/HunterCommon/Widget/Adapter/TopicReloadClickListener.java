/*
 * On a tap, calls the adapter's sendReplyBroadcast with 0, true and this comment's id, then
 * toggleKeyboard, the same steps as TopicRefreshClickListener.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import th.ellazo.service2.dto.CommentDto;

class TopicReloadClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;
    private final CommentDto comment;

    TopicReloadClickListener(TopicListAdapter adapter, CommentDto comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        adapter.sendReplyBroadcast(0, true, comment.id);
        adapter.toggleKeyboard();
    }
}
