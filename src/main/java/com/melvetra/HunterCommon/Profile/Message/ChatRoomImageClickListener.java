/*
 * Click handler for a thumbnail in the image strip. It reads the LiveImageItemDto stored as the
 * view's tag and moves the pager to the gallery item with the same id. In share mode it also
 * toggles the thumbnail's selection, using the check mark's visibility as the selected state and
 * keeping selectedItems and the displayed count in step. Last, it slides the selection indicator
 * onto this thumbnail.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import General.util.CustomToast;
import th.ellazo.service2.dto.LiveImageItemDto;

/**
 * 图片点击监听 回调
 */
class ChatRoomImageClickListener implements View.OnClickListener {

    final ChatRoomListActivity activity;
    private final ImageView checkMark;
    private final View overlay;
    private final ImageView indicator;

    ChatRoomImageClickListener(ChatRoomListActivity activity,
            ImageView checkMark, View overlay, ImageView indicator) {
        this.activity = activity;
        this.checkMark = checkMark;
        this.overlay = overlay;
        this.indicator = indicator;
    }

    @Override
    public void onClick(View pictureView) {
        if (pictureView.getTag() != null &&
                pictureView.getTag() instanceof LiveImageItemDto) {
            LiveImageItemDto image = (LiveImageItemDto) pictureView.getTag();

            // An image without an id can't be matched to a gallery item or used as a selection
            // key, so the click is ignored.
            if (image == null || TextUtils.isEmpty(image.id)) {
                return;
            }

            // jump to the corresponding item in the gallery
            for (int i = 0; i < activity.galleryItems.size(); i++) {
                // The loop doesn't break, so if ids repeat, the pager ends on the last match.
                if (activity.galleryItems.get(i).id.equals(image.id)) {
                    activity.liveViewPager.setCurrentItem(i);
                }
            }

            if (activity.inShareMode && checkMark.getVisibility() == View.GONE) {
                // Selection is capped at nine: with nine already picked, a tenth click only shows
                // a toast and leaves the thumbnail unmarked.
                if (activity.selectedItems.size() == 9) {
                    CustomToast.showToastText(activity.mContext,
                            "最多只能选择9张哦~");
                } else {
                    // if in share mode and the image item is not selected, mark it as selected
                    checkMark.setVisibility(View.VISIBLE);
                    overlay.setVisibility(View.VISIBLE);
                    activity.selectedItems.put(image.id, image);
                    activity.updateSelectedCount();
                }
            } else if (activity.inShareMode &&
                    checkMark.getVisibility() == View.VISIBLE) {
                // if in share mode and the image item is selected, unmark it
                checkMark.setVisibility(View.GONE);
                overlay.setVisibility(View.GONE);
                activity.selectedItems.remove(image.id);
                activity.updateSelectedCount();
            }

            activity.animateTo(activity.smallSelectedView, indicator, 200L, 0L);

        }

    }
}
