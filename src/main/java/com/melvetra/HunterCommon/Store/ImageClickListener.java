/*
 * Click handler for one slot of a photo gallery adapter: an empty slot opens the album picker and
 * a filled slot opens a pager at that image, both started for a result from the hosting reply
 * activity.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.SelectPhoto.LeaveMsgImagePagerActivity;
import com.melvetra.HunterCommon.SelectPhoto.SelectFromPhotoAlbumActivity;

class ImageClickListener implements View.OnClickListener {

    private final int position;
    final PhotoGalleryAdapter holder;

    ImageClickListener(PhotoGalleryAdapter holder, int pos) {
        this.holder = holder;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // Both branches cast the adapter's context to GuildCommentReplyActvity, so this listener
        // works only when that activity is the context; any other context throws
        // ClassCastException.
        Intent intent = new Intent();
        // A null bitmap at this position marks a slot with no photo; request code 1 is for the
        // picker and 2 for the viewer, so the activity can tell the two results apart.
        if (holder.bitmaps.get(position) == null) {
            intent.setClass(holder.context, SelectFromPhotoAlbumActivity.class);
            intent.putExtra("SELECTED_IMAGES", holder.photoPaths);
            intent.putExtra("SELECTED_IMAGES_ID", holder.photoIds);
            ((GuildCommentReplyActvity) holder.context).startActivityForResult(intent, 1);
        } else {
            intent.setClass(holder.context, LeaveMsgImagePagerActivity.class);
            intent.putExtra("IMAGES", holder.photoPaths);
            intent.putExtra("IMAGES_ID", holder.photoIds);
            // The viewer gets the full path and id lists plus this index, so it opens on the
            // tapped image.
            intent.putExtra("IMAGE_POSITION", position);
            ((GuildCommentReplyActvity) holder.context).startActivityForResult(intent, 2);
        }
    }
}
