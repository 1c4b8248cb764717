/*
 * Pager listener that reacts when a page becomes selected. It finds the thumbnail image inside the
 * picLayout child at the same position and calls animateTo with 200 and 0 to move the selection
 * indicator onto it. The scroll callbacks are ignored.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;

/**
 * 页面切换时将选中标记移到对应的图片上
 */
class ChatRoomPageChangeListener2 implements ViewPager.OnPageChangeListener {

    final ChatRoomListActivity activity;

    ChatRoomPageChangeListener2(ChatRoomListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Relies on picLayout having its children in the same order as the pager pages; a missing
        // child at this position would throw.
        ImageView newView = (ImageView) activity.picLayout
                .getChildAt(position).findViewById(R.id.live_index_gallery_item_image);
        activity.animateTo(activity.smallSelectedView, newView, 200L, 0L);
    }
}
