/*
 * Opens the reply list for one comment by copying its fields into intent extras. The extra names
 * match the key constants in CommentListAdapter. isMine is read from the adapter at click time,
 * which is why the adapter's row handler sets that field just before calling here.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildReplyListActivity;

import th.ellazo.service2.dto.PostbarDto;

class CommentOpenClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    private final PostbarDto comment;

    CommentOpenClickListener(CommentListAdapter adapter, PostbarDto comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, GuildReplyListActivity.class);

        intent.putExtra("_comment_id", comment.id);
        intent.putExtra("_comment_use_id", comment.userID);
        intent.putExtra("_nickname", comment.nickname);
        intent.putExtra("_avater", comment.avatar);
        // This is the content after getView has replaced emoji codes with img tags, not the
        // original text.
        intent.putExtra("_content", comment.content);
        intent.putExtra("_comment_title", comment.title);
        intent.putExtra("_time", comment.created);
        intent.putExtra("_replies", comment.replies);
        // Correct only because the row's click handler has just restored the value for this
        // comment.
        intent.putExtra("_isme", adapter.isMine);

        intent.putStringArrayListExtra("_gallery", comment.thumbUris);
        intent.putStringArrayListExtra("_big_gallery", comment.imageUris);

        adapter.activity.startActivity(intent);
    }
}
