/*
 * Keeps a two-dot page indicator in step with the selected ViewPager page; the scroll and
 * scroll-state callbacks do nothing.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.support.v4.view.ViewPager;

import com.melvetra.HunterCommon.R;

/**
 * 滑动时的广告图指示响应监听
 */
class ChatRoomPageChangeListener implements ViewPager.OnPageChangeListener {
	final ChatRoomListActivity activity;
		ChatRoomPageChangeListener(ChatRoomListActivity a){
			this.activity=a;
		}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/**
			 * Both dots are set on each selection, so the dot focused before is always cleared.
			 */
			@Override
			public void onPageSelected(int position) {

				// Only page 0 focuses img_dot1; every other index focuses img_dot2, so page 3
				// lights the second dot as well.
				if (position == 0) {
					activity.findViewById(R.id.img_dot1).setBackgroundResource(
							R.drawable.news_dot_focused);
					activity.findViewById(R.id.img_dot2).setBackgroundResource(
							R.drawable.news_dot_focused_false);
				} else {
					activity.findViewById(R.id.img_dot1).setBackgroundResource(
							R.drawable.news_dot_focused_false);
					activity.findViewById(R.id.img_dot2).setBackgroundResource(
							R.drawable.news_dot_focused);
				}
			}

	}
