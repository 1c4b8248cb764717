/*
 * Hosts two child activities, a message list and the egg circle list, as the two pages of a
 * ViewPager, with a two-button RadioGroup and an animated cursor image for switching between them.
 * Each child is started through a LocalActivityManager, and its decor view becomes a page.
 * Checking a radio button moves the pager, and PageChangeListener's page-selected callback then
 * calls showMessageTab or showEggTab, which recolor the buttons, set up the right title button and
 * slide the cursor. The cursor's x position is kept in firstTabX, which createCursorAnimation
 * overwrites with each destination, while secondTabX holds the offset to the second tab; both
 * start at -1 and are first set by layout listeners.
 */
package com.melvetra.HunterCommon.Cricle;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Message.MessageListActivity;
import com.melvetra.HunterCommon.Profile.Message.SelectMemberActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class PersonalMainActivity extends CommonTabActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,DialWaitingView {

	public static final String ID_EXTRA = "_id";
	public static final String NAME_EXTRA = "_name";
	public static final String BOX_LIST = "box_list";
	static final String MY_INFO_TAG = "my_info";
	private final static String MY_INFO_TAB = "my_info";
	private final static String EGG_CRICLE_TAG = "egg_cricle";
	/**
	 * The type code that sendDelBarBroadcast maps to the _item_refresh_date extras.
	 */
	private final static int ITEM_REFRESH_CODE = 3;
	
	String tabTag;
	Button titleButton;
	private Button rightButton;
	private ImageView cursorView;
	/**
	 * Only ever assigned MY_INFO_TAG or EGG_CRICLE_TAG, which is why onClick can compare it by
	 * reference.
	 */
	private String currentTag = MY_INFO_TAG;
	/**
	 * Base x for the cursor: the first tab's target is initialCursorX, and the second tab's is
	 * initialCursorX plus secondTabX.
	 */
	public int initialCursorX;
	public boolean animationEnabled = false;
	public boolean ready = false;
	
	
	private LocalActivityManager activityManager = null;
	private TabHost tabHost;
	private ViewPager pager;
	/**
	 * The cursor's current x: -1 at first, 0 after the first layout, and afterwards the
	 * destination of the last cursor animation.
	 */
	public int firstTabX = -1;
	/**
	 * The offset from the first tab to the second, set once by SecondTabLayoutListener to half the
	 * display width.
	 */
	public int secondTabX = -1;
	List<View> pageViews = new ArrayList<View>();
	/**
	 * Serves the fixed list of child decor views by position, adding each view to the ViewPager
	 * when it is instantiated and removing it when it is destroyed.
	 */
	private class PageListAdapter extends PagerAdapter{
		
		private List<View> pageViews;

		private PageListAdapter(List<View> pageViews) {
			super();
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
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
			// POSITION_NONE marks every page as changed, so a data set change makes the pager
			// rebuild all of its pages.
			return PagerAdapter.POSITION_NONE;
		}
		
	}

	RadioGroup tabGroup;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_main);

		Log.i(this.getClass().getSimpleName(), "onCreate");

		// The manager gets dispatchCreate with the saved state before any child activity is
		// started, and it gets dispatchDestroy in onDestroy.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		Log.i("tabtrace", ""+getIntent().getStringExtra("newActivity"));
		pager = (ViewPager)this.findViewById(R.id.circle_viewpager);
		
		cursorView = (ImageView)findViewById(R.id.cursor1);
		// The int extra is used directly as a visibility value; when it is absent, the default 0
		// equals View.VISIBLE, so the back button shows.
		findViewById(R.id.btn_back).setVisibility(getIntent().getIntExtra("newActivity", 0));
		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		((TextView)findViewById(R.id.title)).setText(R.string.eggring_egg_my);
		Context context = getApplicationContext();
		Intent intent1 = new Intent().setClass(context, MessageListActivity.class);
		// Page order matters: index 0 is the message list and index 1 is the egg circle, matching
		// the pager positions used in onCheckedChanged and PageChangeListener.
		pageViews.add(startTabView(MY_INFO_TAB, intent1));
		
		
		Intent intent6 = new Intent().setClass(this, EggCricleActivity.class);
		pageViews.add(startTabView(EGG_CRICLE_TAG, intent6));
		pager.setAdapter(new PageListAdapter(pageViews));

		
		pager.setOnPageChangeListener(new PageChangeListener(this));
		tabGroup = (RadioGroup)this.findViewById(R.id.main_radio);
		tabGroup.setOnCheckedChangeListener(this);

		final WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
			
		// These listeners run on later layout passes, so the copy into initialCursorX below takes
		// whatever firstTabX holds at this point.
		ViewTreeObserver vto1 = tabGroup.getChildAt(0).getViewTreeObserver();  
         vto1.addOnGlobalLayoutListener(new FirstTabLayoutListener(this));
         
         ViewTreeObserver vto2 = tabGroup.getChildAt(1).getViewTreeObserver();  
         vto2.addOnGlobalLayoutListener(new SecondTabLayoutListener(this, mWindowManager));
		
         initialCursorX = firstTabX;
        
		((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.profile_btn_lect_color));
		((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title_color));

		rightButton = (Button)findViewById(R.id.right);
		rightButton.setOnClickListener(this);

		// A positive int _sub_id is used as the radio button id to check; a string _sub_id without
		// a positive int leaves every button unchecked.
		int subId = getIntent().getIntExtra("_sub_id", -1);
		if (subId > 0) {
			tabGroup.check(subId);
		} else if(getIntent().getStringExtra("_sub_id")==null){
			// Without a positive int or a string "_sub_id" extra, the message tab is checked.
			tabGroup.check(R.id.radio_message);
		}
		
		// The receiver's action is this class's own name, and any such broadcast snaps the cursor
		// to the current tab.
		cursorUpdateReceiver = new CursorUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(getClass().getName());
		registerReceiver(cursorUpdateReceiver, filter);		
		
		Intent intent2 = new Intent();  
	    intent2.setAction(MessageListActivity.class.getName());  
	    sendBroadcast(intent2);  
	}

	BroadcastReceiver cursorUpdateReceiver;
	
	int tabState = 0;
	
	/**
	 * Moves the cursor to the current tab's position with a zero-length animation, e.g.
	 * initialCursorX 0 and secondTabX 540 put the egg tab's target at 540. A tabState of 0,
	 * meaning no tab has been shown yet, does nothing.
	 */
	protected void sendUserLog() {
		switch (tabState) {
		case 1:
			this.cursorView.startAnimation(this.createCursorAnimation(this.firstTabX, initialCursorX, 0));
			break;
		case 2:
			this.cursorView.startAnimation(this.createCursorAnimation(this.firstTabX, initialCursorX + secondTabX, 0));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Starts the child activity under the given alias and returns its window's decor view for use
	 * as a pager page.
	 */
	private View startTabView(String alias, Intent intent) {
		return activityManager.startActivity(alias, intent).getDecorView();
	}
	int pendingState;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	    // Because createCursorAnimation writes each destination into firstTabX, a value past the
	    // screen width is replaced by the first button's real window x.
	    if(firstTabX > DeviceInfo.collectClientInfo(this).widthPixels){    //超出屏幕宽度则重新计算firstTabX
			int[] location = new int[2];
			tabGroup.getChildAt(0).getLocationInWindow(location);
			firstTabX = location[0];
		}
	    Log.i("tabtrace", "onCheckedChanged");
		// Only the pager is moved here; the button colors and the cursor then follow from
		// PageChangeListener when the page is selected.
		if (checkedId == R.id.radio_message) {
			pager.setCurrentItem(0);
		}
		else if (checkedId == R.id.radio_egg) {
			pager.setCurrentItem(1);
		}
	}
	
	

	/**
	 * Marks the message tab as current, shows the right button with the message selector, and
	 * slides the cursor over 300 ms from firstTabX to initialCursorX.
	 */
	final void showMessageTab() {
		tabState = 1;
		currentTag = MY_INFO_TAG;
		rightButton.setBackgroundResource(R.drawable.btn_message_title_right_selector);
		rightButton.setVisibility(View.VISIBLE);
		((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.profile_btn_lect_color));
		((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.text_title_color));
		cursorView.startAnimation(createCursorAnimation(firstTabX,initialCursorX, 300));
	}
	/**
	 * Marks the egg tab as current and hides the right button. It then slides the cursor to
	 * initialCursorX plus secondTabX, e.g. 0 + 540 = 540 on a 1080-pixel display, and broadcasts
	 * selectTab for EggCricleActivity.
	 */
	final void showEggTab() {
		tabState = 2;
		currentTag = EGG_CRICLE_TAG;
		rightButton.setVisibility(View.INVISIBLE);
		((RadioButton)tabGroup.getChildAt(1)).setTextColor(getResources().getColor(R.color.profile_btn_lect_color));
		((RadioButton)tabGroup.getChildAt(0)).setTextColor(getResources().getColor(R.color.text_title_color));
		cursorView.startAnimation(createCursorAnimation(firstTabX, initialCursorX + secondTabX, 300));
		broadcastSelectTab();
	}
	/**
	 * The selectTab intent carries no extras, so EggCricleRefreshReceiver reads needRefresh as
	 * false and takes its other branch.
	 */
	private void broadcastSelectTab() {
		Intent intent2 = new Intent();  
	    intent2.setAction("selectTab");
	    sendBroadcast(intent2);
	}
	/**
	 * This and the two methods below forward to the current child activity when it is a
	 * ServerRequestActivity.
	 */
	@Override
	public void hideDialWaitingView() {
		ServerRequestActivity servActiv = (ServerRequestActivity) getCurrentActivity();
		if(servActiv instanceof ServerRequestActivity){
			servActiv.hideDialWaitingView();
		}
	}

	@Override
	public void showDialWaitingView() {
		ServerRequestActivity servActiv = (ServerRequestActivity) getCurrentActivity();
		if(servActiv instanceof ServerRequestActivity ){
			servActiv.showDialWaitingView();
		}
	}

	@Override
	public boolean isDialWaitingViewShow() {
		ServerRequestActivity servActiv = (ServerRequestActivity) getCurrentActivity();
		if(servActiv instanceof ServerRequestActivity ){
			return servActiv.isDialWaitingViewShow();
		}
		// Reports false when the current child is not a ServerRequestActivity.
		return false;
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// On the message tab, the right button opens SelectMemberActivity with an empty hisFriend
		// extra; otherwise it sends the refresh broadcast that DelBarReceiver handles.
		if (id == R.id.right) {
			if(currentTag!=null){
				if(currentTag==MY_INFO_TAG){
					Intent intent1 = new Intent(this,SelectMemberActivity.class);
					intent1.putExtra("hisFriend","");
					startActivity(intent1);
				}else{
					sendDelBarBroadcast(ITEM_REFRESH_CODE,true);
				}
			}
		}
	}

	

	@Override
	public void onDestroy() {
		// The cursor receiver is unregistered and the child activities are destroyed before
		// super.onDestroy.
		if(cursorUpdateReceiver != null){
			unregisterReceiver(cursorUpdateReceiver);
		}
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
	
	/**
	 * Builds an absolute horizontal move from x1 to x2 with no vertical move, held at its end by
	 * fill-after. It also sets firstTabX to x2 truncated to int, so the next animation starts from
	 * there.
	 */
	public TranslateAnimation createCursorAnimation(float x1, float x2, int duration) {
		Log.i("tabtrace", "fromX:"+x1+" toX:"+x2);
		TranslateAnimation animation = new TranslateAnimation(
				Animation.ABSOLUTE, x1,Animation.ABSOLUTE,
				x2, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(duration);
		
		animation.setFillAfter(true);		
		firstTabX = (int) x2;

		return animation;
	}
	
	//发送删除栏、刷新栏广播
	private void sendDelBarBroadcast(int type,boolean isShow){		
		// The action and CATEGORY_EMBED match the filter that EggCricleActivity registers for
		// DelBarReceiver.
		Intent intent2 = new Intent();  
			intent2.setAction("com.melvetra.treasurehunter.filter.delbar_isshow");
			intent2.addCategory(Intent.CATEGORY_EMBED);
	            // Only type 3 adds the _sub_view and _item_refresh_date extras; any other type is
	            // sent with just the action and category.
	            switch(type){
		        case 3:
			    intent2.putExtra("_sub_view", "_item_refresh_date");
			    intent2.putExtra("_item_refresh_date", isShow);		
				break;
	        }
		sendBroadcast(intent2);			
	}
}
