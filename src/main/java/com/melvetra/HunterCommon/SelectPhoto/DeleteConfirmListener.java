/*
 * Deletes the page on screen once the user confirms. It removes the page view and drops the path
 * and id at the current position. When no photos remain, it returns the shrunken lists to the
 * caller; otherwise it refreshes the "n/total" counter.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.DialogInterface;
import android.content.Intent;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;

class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {

    final DeleteClickListener clickListener;

    DeleteConfirmListener(DeleteClickListener dl) {
        this.clickListener = dl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        clickListener.activity.adapter.destroyItem(clickListener.activity.pager,
                clickListener.activity.pager.getCurrentItem(),
                clickListener.activity.pager.getChildAt(clickListener.activity.pager.getCurrentItem()));
        // Paths and ids are removed at the same position so the parallel lists stay paired. The
        // modulo keeps the index inside each list: for example, position 2 with three photos
        // removes index 2 from both.
        clickListener.activity.photoPaths.remove(clickListener.activity.pager.getCurrentItem()
                % clickListener.activity.photoPaths.size());
        clickListener.activity.photoIds.remove(clickListener.activity.pager.getCurrentItem()
                % clickListener.activity.photoIds.size());
        clickListener.activity.adapter.notifyDataSetChanged();
        // photoCount must be refreshed here because LeaveMsgPageChangeListener reads it on later
        // swipes.
        clickListener.activity.photoCount = clickListener.activity.photoPaths.size();
        if (clickListener.activity.photoCount == 0) {
            Intent in = new Intent();
            in.setClass(clickListener.activity, GuildCommentReplyActvity.class);
            in.putExtra("new_select_photos", clickListener.activity.photoIds);
            in.putExtra("new_select_photos_paths", clickListener.activity.photoPaths);
            clickListener.activity.setResult(2, in);
            clickListener.activity.finish();
        }
        else {
            clickListener.activity.numberText.setText((clickListener.activity.pager.getCurrentItem() + 1) + "/"
                    + clickListener.activity.photoCount);
        }

    }

}
