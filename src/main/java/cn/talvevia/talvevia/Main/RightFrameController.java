/*
 * Hosts two child activities as the pages of a ViewPager, using a LocalActivityManager tied to the
 * MainActivity host. createView starts both children up front, with page 0 a BagMainFrameActivity
 * and page 1 an ExchangeItemWithTitle, and keeps their decor views in pageViews. The page index
 * doubles as the index into tabActivityNames, which is how resume, pause, refresh and the page
 * listener find the child to cast and call. createView must run before any of those calls or
 * before syncTabState, because pager and tabView are set only there.
 */
package cn.talvevia.talvevia.Main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.talvevia.talvevia.R;
import cn.talvevia.talvevia.slidingmenu.SlidingMenu;

import com.melvetra.HunterCommon.Widget.View.NewsTabViewFactory;
import com.melvetra.HunterCommon.Widget.View.rightSrollableTabView;
import com.talvevia.talvevia.frame.activity.BagMainFrameActivity;

import java.util.ArrayList;

public class RightFrameController implements Preference.OnPreferenceClickListener,
		View.OnTouchListener {

	private static final String TAG = "NewsFragment";

	// 布局
	private ViewPager pager;
	private ArrayList<View> pageViews;

	/**
	 * Package-visible so that RightPageChangeListener and SyncTabsTask can drive it; it stays null
	 * until setupTabs runs.
	 */
	rightSrollableTabView tabView;

	private NewsTabViewFactory tabAdapter;
	// 变量
	private int savedPage;
	private boolean ready;
	private float dragOffset = 0f;
	float offset = 0f;
	// 适配器
	private RightPagerAdapter adapter;
	// ids of the child activities hosted in the pager
	String[] tabActivityNames = { "MyLikeActivity3", "MyLikeActivity4" };
	ViewPager.SimpleOnPageChangeListener pageChangeListener = new RightPageChangeListener(
			this);
	/**
	 * Created with the controller, so it posts to the looper of the thread that built it.
	 */
	private Handler handler = new Handler();
	private MainActivity host;
	public LocalActivityManager activityManager;

	public RightFrameController(Bundle savedInstanceState, MainActivity main) {
		this.host = main;
		// Passing true selects single mode, in which the manager keeps only one child activity
		// resumed at a time.
		activityManager = new LocalActivityManager(host, true);
		activityManager.dispatchCreate(savedInstanceState);
	}

	private Activity getActivity() {
		return host;
	}

	public boolean getReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.right_frame_layout, null);
		pager = (ViewPager) rootView.findViewById(R.id.right_vp_list);

		adapter = new RightPagerAdapter();
		pager.setAdapter(adapter);

		pageViews = new ArrayList<View>();

		Intent intent = new Intent(this.getActivity(), BagMainFrameActivity.class);
		intent.putExtra("_type", "MAIN_TYPE");
		// The first view added becomes page 0, which matches tabActivityNames[0] and the casts
		// used elsewhere.
		pageViews.add(startChildActivity(tabActivityNames[0], intent));
		Intent intent1 = new Intent(this.getActivity(), ExchangeItemWithTitle.class);
		intent1.putExtra("_type", "MAIN_TYPE");
		pageViews.add(startChildActivity(tabActivityNames[1], intent1));
		pager.setOnTouchListener(this);
		pager.setOnPageChangeListener(pageChangeListener);
		setupTabs(rootView, pager);
		return rootView;
	}

	public void resumeActiveActivity() {
		Activity activity = activityManager
				.getActivity(tabActivityNames[pager.getCurrentItem()]);

		// Index 1 is treated as the ExchangeItemWithTitle page and any other index as the bag
		// page, following the order used in createView.
		if (pager.getCurrentItem() == 1)
			((ExchangeItemWithTitle) activity).onResume();
		else
			((BagMainFrameActivity) activity).onResume();
	}

	public void pauseActiveActivity() {
		Activity activity = activityManager
				.getActivity(tabActivityNames[pager.getCurrentItem()]);

		if (pager.getCurrentItem() == 1)
			((ExchangeItemWithTitle) activity).onPause();
		else
			((BagMainFrameActivity) activity).onPause();
	}

	private View startChildActivity(String name, Intent intent) {
		return activityManager.startActivity(name, intent).getDecorView();
	}

	private SlidingMenu getSlidingMenu() {
		return host.getSlidingMenu();
	}

	private void setupTabs(View rootView, ViewPager pager) {
		tabView = (rightSrollableTabView) rootView
				.findViewById(R.id.right_scrollabletabview);
		tabAdapter = new NewsTabViewFactory(getActivity());
		tabView.setAdapter(tabAdapter);
		tabView.setViewPager(pager);
	}

	public void syncTabState() {
		// The update is posted rather than run at once, so the tab prompt changes on a later pass
		// of the handler's looper.
		handler.post(new SyncTabsTask(this));
	}

	public ViewPager getPager() {
		return pager;
	}

	/**
	 * Serves the two prebuilt child views instead of creating new ones, so page changes attach and
	 * detach the same views.
	 */
	class RightPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Fixed at two to match pageViews; a larger count would index past the list.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		if (ev.getAction() != MotionEvent.ACTION_DOWN
				&& ev.getAction() != MotionEvent.ACTION_MOVE) {
			ev.getAction();
		}
		// The event is never consumed, so the pager still handles its own swipes.
		return false;
	}

	/**
	 * Asks the bag child to refresh; it must already have been started by createView.
	 */
	public void refreshBagData() {

		((BagMainFrameActivity) activityManager
				.getActivity(tabActivityNames[0])).requestRefreshData();
	}
}
