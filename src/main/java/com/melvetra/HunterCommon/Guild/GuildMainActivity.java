/*
 * Hosts two swipeable guild lists, each the window of a child activity run by a
 * LocalActivityManager. Page 0 is AllGuildActivity and page 1 is MyGuildActivity. The tab buttons
 * and the "_sub_id" extra pick the page, and picking one recolours both buttons. An indicator
 * image slides between the tabs using pixel offsets that helper listeners can write into the
 * public fields. Waiting-dialog calls are passed on to the current child activity, and a receiver
 * for this class's name is registered in onCreate and removed in onDestroy.
 */
package com.melvetra.HunterCommon.Guild;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

import java.util.ArrayList;
import java.util.List;

public class GuildMainActivity extends CommonTabActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener,
		DialWaitingView {
	private LocalActivityManager activityManager = null;
	
	private ViewPager viewPager;
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Serves the fixed list of page views. Each view is added to the pager when instantiated and
	 * removed when destroyed, and is matched by identity.
	 */
	private class GuildPagerAdapter extends PagerAdapter {
		private List<View> views;

		private GuildPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-add every page whenever the data set is
			// reported as changed.
			return PagerAdapter.POSITION_NONE;

		}
	}
	
	Button myGuildButton, allGuildButton,leftButton ,rightButton;
	ImageView indicator,myIndicator;
	TextView titleText;
	/**
	 * Slide target for page 0. Page 1 uses this plus myTabOffset.
	 */
	public int initialOffset;
	int currentTab = 0;
	/**
	 * currentOffset is where the indicator last ended up; createSlideAnimation updates it.
	 */
	public int currentOffset = -1,myTabOffset=-1;
	BroadcastReceiver refreshReceiver;
	public float pageOffset = 0;
	public final static String SUB_ID_ALL = "All_guild";
	public final static String SUB_ID_MY = "My_guild";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(getClass().getSimpleName(), "onCreate");
		setContentView(sendUserLog());
		// dispatchCreate has to come before getTabView starts the child activities. Passing true
		// lets the manager treat the children as a single stack.
		activityManager = new LocalActivityManager(this, true);
		this.activityManager.dispatchCreate(savedInstanceState);
		viewPager = (ViewPager) findViewById(R.id.guild_viewpager);
		
		final Context context = this.getApplicationContext();
		
		Intent intent = new Intent(context, AllGuildActivity.class);
		pageViews.add(getTabView("TAG_ALL_GUILD", intent));
		intent = new Intent(context, MyGuildActivity.class);
		pageViews.add(getTabView("TAG_MY_GUILD", intent));
		
		myGuildButton = (Button) findViewById(R.id.my_guild);
		allGuildButton = (Button) findViewById(R.id.all_guild);
		titleText = (TextView) findViewById(R.id.title_massage);
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setOnClickListener(this);
		indicator = (ImageView) findViewById(R.id.all_image);
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		
		myGuildButton.setOnClickListener(this);
		allGuildButton.setOnClickListener(this);
		
		titleText.setText("公会");
		// The pages are in place before a tab is chosen, so the chosen page shows.
		viewPager.setAdapter(new GuildPagerAdapter(pageViews));
		
		String subId = getIntent().getStringExtra("_sub_id");//判定显示
		if (subId == null) {
			onClick(allGuildButton);
			// Only the all-guild start path asks the children to refresh. Opening straight onto my
			// guilds sends nothing.
			sendRefreshBroadcast();
		} else if (subId.equals(SUB_ID_ALL)) {
			onClick(allGuildButton);
			sendRefreshBroadcast();
		} else if (subId.equals(SUB_ID_MY)) {
			onClick(myGuildButton);
		}
		viewPager.setOnPageChangeListener(new GuildMainPageChangeListener(this));
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
		// A limit of 2 keeps both pages alive, so neither child window is detached while swiping.
		viewPager.setOffscreenPageLimit(2);
		findViewById(R.id.title_left).setVisibility(View.INVISIBLE);
		allGuildButton.getViewTreeObserver().addOnGlobalLayoutListener( new GuildMainLayoutListener(this));
		ViewTreeObserver vto2=myGuildButton.getViewTreeObserver(); 
		vto2.addOnGlobalLayoutListener(new GuildMainWidthListener(this, wm));
		// Copies currentOffset as it is before any layout pass has happened. The layout listeners
		// get this activity and can change the public offset fields afterwards.
		initialOffset =currentOffset;
		refreshReceiver = new GuildMainReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(getClass().getName());
		this.registerReceiver(refreshReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(refreshReceiver);
		// isFinishing decides whether the child activities are finished as well, or only torn down
		// along with this one.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	protected void onResume() {
	    super.onResume();
		// A zero-length animation with fill-after places the indicator straight under the current
		// tab. Example: initialOffset 0 and myTabOffset 240 on page 1 move it to x = 240.
		if (viewPager.getCurrentItem() == 0) {
			indicator.startAnimation(createSlideAnimation(currentOffset,
					initialOffset, 0));
		} else if (viewPager.getCurrentItem() == 1) {
			indicator.startAnimation(createSlideAnimation(currentOffset,
					initialOffset + myTabOffset, 0));
		}
		Log.i("test", "onResume2");
	}
	TranslateAnimation slideAnimation;
	final TranslateAnimation createSlideAnimation(float fromXDelta,
			float toXDelta, long duration) {
		// ABSOLUTE moves in pixels along x; y stays at zero relative to the view itself.
		slideAnimation = new TranslateAnimation(
				Animation.ABSOLUTE, fromXDelta,
				Animation.ABSOLUTE, toXDelta,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		slideAnimation.setDuration(duration);
		slideAnimation.setFillAfter(true);
		// Truncates to int so the next slide starts from where this one ends.
		currentOffset = (int) toXDelta;
		return slideAnimation;
	}

	public int sendUserLog() {
		// Layout resource used as this screen's content view.
		return R.layout.guild_main_with_title;
	}
	@Override
	public void onCheckedChanged(RadioGroup radGroup, int checkedId) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	@Override
	public void hideDialWaitingView() {
		// The current child activity comes from the tab base class. Only a ServerRequestActivity
		// can show or hide the waiting dial.
		ServerRequestActivity parent = (ServerRequestActivity) getCurrentActivity();
		if (parent instanceof ServerRequestActivity) {
			parent.hideDialWaitingView();
		}
	}


	@Override
	public void showDialWaitingView() {
		ServerRequestActivity parent = (ServerRequestActivity) getCurrentActivity();
		if (parent instanceof ServerRequestActivity) {
			parent.showDialWaitingView();
		}
	}


	@Override
	public boolean isDialWaitingViewShow() {
		ServerRequestActivity parent = (ServerRequestActivity) getCurrentActivity();
		if (parent instanceof ServerRequestActivity) {
			return parent.isDialWaitingViewShow();
		} else {
			return false;
		}
	}
	private View getTabView(String id, Intent intent){
		// Starts the child activity, or reuses the one already under that id, and returns its
		// decor view for use as a page.
		return activityManager.startActivity(id, intent).getDecorView();
	}
	
	@Override
	public void onClick(View arg0) {
		if (arg0.getId() == R.id.my_guild) {
			viewPager.setCurrentItem(1);
			allGuildButton.setTextColor(getResources().getColor(
					R.color.text_video_item));
			myGuildButton.setTextColor(getResources().getColor(
					R.color.text_orange));
		} else if (arg0.getId() == R.id.all_guild) {
			viewPager.setCurrentItem(0);
			myGuildButton.setTextColor(getResources().getColor(
					R.color.text_video_item));
			allGuildButton.setTextColor(getResources().getColor(
					R.color.text_orange));
		}
		if (arg0.getId() == R.id.title_left) {
			finish();
		}
	}

	protected void sendRefreshBroadcast() {
		Intent i = new Intent();
		String action = null;
		// Tab 0 broadcasts "ALL_GUILD", tab 1 broadcasts "MY_GUILD", and any other value sends
		// nothing.
		if (currentTab == 0) {
			action = "ALL_GUILD";
		} else if (currentTab == 1) {
			action = "MY_GUILD";
		}
		if (action != null) {
			Log.d("GuildActivity", "refreshChildData-" + action);
			i.setAction(action);
			i.addCategory(Intent.CATEGORY_EMBED);
			sendBroadcast(i);
		}
	}
}
