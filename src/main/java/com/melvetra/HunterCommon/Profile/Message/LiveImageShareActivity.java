/*
 * Shows a two-page swipeable view with a row of two dot indicators below it, where the dot
 * matching the selected page is drawn focused. onCreate reads the "_id" and "title" extras,
 * creates a LocalActivityManager, sets the layout and wires the sync check box; initPages then
 * inflates the pages and attaches the dot listener and the adapter. ImagePagerAdapter and
 * DotPageChangeListener both work by position, so pageViews and dotViews must stay the same length
 * and order. Page i is pageViews.get(i) and its dot is dotViews.get(i).
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LiveImageShareActivity extends ServerRequestActivity implements
		View.OnClickListener {

	List<View> pageViews = new ArrayList<View>();
	/**
	 * Index i is the indicator for page i; onPageSelected walks this list by that index.
	 */
	private List<ImageView> dotViews;
	private ViewPager viewPager;
	ViewPager pager;
	private LocalActivityManager localActivityManager = null;
	List<String> labels = new ArrayList<String>();
	Context appContext;
	CheckBox syncCheckBox;
	String liveId,title;
	ArrayList<File> imageFiles = new ArrayList<File>();
	DisplayMetrics displayMetrics;

	Drawable focusedDot,unfocusedDot;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		displayMetrics = new DisplayMetrics();
		displayMetrics = getResources().getDisplayMetrics();

		liveId = getIntent().getStringExtra("_id");
		title =  getIntent().getStringExtra("title");
		
		localActivityManager = new LocalActivityManager(this, true);
		// dispatchCreate must follow construction so the manager can restore embedded activity
		// state from savedInstanceState before getChildView starts any child.
		localActivityManager.dispatchCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.live_sharing);
		viewPager = (ViewPager) findViewById(R.id.livevideo_viewpager);
		syncCheckBox = (CheckBox) findViewById(R.id.synchronous_check_box);
		syncCheckBox.setOnCheckedChangeListener(new SynchroCheckListener(this));
		appContext = this.getApplicationContext();

		// initPages needs viewPager, which is assigned above, so this call cannot move earlier.
		initPages();

		setupHook();

	}

	void setupHook() {

	}

	private void initPages() {

		/*********
		 * 底部原点 *
		 **********/
		LayoutInflater inflater = getLayoutInflater();
		inflater = LayoutInflater.from(this);
		View page1 = inflater.inflate(R.layout.wechat_layout, null);
		View page2 = inflater.inflate(R.layout.wechat_layout_two, null);

		pageViews.add(page1);
		pageViews.add(page2);

		dotViews = new ArrayList<ImageView>();
		// The dots come from the activity layout, not from the page views. Only dot 0 starts
		// focused because the pager opens on page 0.
		dotViews.add((ImageView) findViewById(R.id.img_dot1));
		dotViews.add((ImageView) findViewById(R.id.img_dot2));
		dotViews.get(0).setBackgroundResource(R.drawable.news_dot_focused);

		viewPager.setOnPageChangeListener(new DotPageChangeListener());
		viewPager.setAdapter(new ImagePagerAdapter(pageViews));

	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		return false;
	}

	@Override
	public void requestRefreshData() {

	}

	@Override
	public void requestRefreshUI() {

	}

	/**
	 * Starts or reuses an embedded activity under viewKey and returns its window's decor view, so
	 * that view can be shown as a page.
	 */
	private View getChildView(String viewKey, Intent intent) {
		return localActivityManager.startActivity(viewKey, intent)
				.getDecorView();
	}

	// 引导页面数据适配
	public class ImagePagerAdapter extends PagerAdapter {

		public List<View> pages = null;

		public ImagePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		/**
		 * Only detaches the view from the pager; the view stays in pages so instantiateItem can
		 * add it again later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pages.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {

			int length = pages.size();

			return length;
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pages.get(arg1), 0);
			return pages.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Reference equality is enough because instantiateItem returns the page view as its
			// key.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/* 底部原点更新 */
	public class DotPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Every dot is reset on each change. For example, with two dots and index 1, dot 0
			// gets the unfocused drawable and dot 1 the focused one.
			int i = 0;
			while (i < dotViews.size()) {
				if (i == index) {
					dotViews.get(i).setBackgroundResource(
							R.drawable.news_dot_focused);
				} else {
					dotViews.get(i).setBackgroundResource(
							R.drawable.news_dot_focused_false);
				}
				i++;
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
