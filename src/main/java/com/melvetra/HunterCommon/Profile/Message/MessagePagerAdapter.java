/*
 * Pages the activity's faceGridViews list one view per page, using each view as its own page key.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class MessagePagerAdapter extends PagerAdapter {
	final MessageDetailListActivity activity;

		MessagePagerAdapter(MessageDetailListActivity a) {
			activity = a;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity comparison works because instantiateItem returns the same view it adds.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return activity.faceGridViews.size();
		}

		/**
		 * The view is looked up again by index, so faceGridViews must keep its order while pages
		 * are attached.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(activity.faceGridViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(activity.faceGridViews.get(arg1));
			return activity.faceGridViews.get(arg1);
		}

	}
