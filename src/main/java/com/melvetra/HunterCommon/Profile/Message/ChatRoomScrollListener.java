/*
 * On every horizontal scroll, finds the image of the live pager's current page and schedules its
 * icon animation 200 ms later on uiHandler.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.widget.ImageView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.RLHorizontalScrollView;

class ChatRoomScrollListener implements RLHorizontalScrollView.OnScrollListener {
	final ChatRoomListActivity activity;
	ChatRoomScrollListener(ChatRoomListActivity a){
		this.activity=a;
	}

		@Override
		public void onScroll(int paramInt1, int paramInt2, int paramInt3,
				int paramInt4) {
			//取当前页的图片，延时播放动画
			ImageView localImageView=(ImageView) activity.picLayout.getChildAt(activity.liveViewPager.getCurrentItem()).findViewById(R.id.live_index_gallery_item_image);
			// Each scroll event posts its own runnable and none are removed here; picLayout needs
			// a child at the pager's current index.
			ChatRoomIconAnimRunnable localRunnable = new ChatRoomIconAnimRunnable(this,localImageView);
			activity.uiHandler.postDelayed(localRunnable, 200L);
		}
    
	}
