/*
 * Opens the image pager for one comment's pictures when a thumbnail is tapped. It hands over the
 * thumbnail and full-size URI lists and the index of the tapped thumbnail, so the pager can start
 * on that picture.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Store.ImagePagerActivity;

import th.ellazo.service2.dto.PostbarDto;

class CommentImageClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    private final PostbarDto comment;
    private final int position;

    CommentImageClickListener(CommentListAdapter adapter, PostbarDto comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(adapter.activity, ImagePagerActivity.class);

        // goto view page
        intent.putStringArrayListExtra("SMALL_IMAGES", comment.thumbUris);
        intent.putStringArrayListExtra("BIG_IMAGES", comment.imageUris);
        // The index is the loop counter from CommentListAdapter.getView, so it matches the
        // thumbnail's place in both lists.
        intent.putExtra("IMAGE_POSITION", position);
        adapter.activity.startActivity(intent);
    }
}
