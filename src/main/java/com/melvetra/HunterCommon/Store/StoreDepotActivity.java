/*
 * Hosts two child activities as tabs, a store's coupons and its treasures, each started with the
 * same store id. A radio group acts as the tab bar: switching it changes the tab, sets the title
 * from the checked button and shows the right button only for treasures. The waiting-indicator
 * calls of DialWaitingView are passed on to whichever child is current when that child is a
 * ServerRequestActivity.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.interfaces.DialWaitingView;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;

public class StoreDepotActivity extends CommonTabActivity implements
		RadioGroup.OnCheckedChangeListener, DialWaitingView {
	/**
	 * Tab tags link radio buttons to tabs in onCheckedChanged; each must match the tag used when
	 * its tab was added.
	 */
	private final static String TREASURE_TAB_TAG = "guild_treasures";
	private final static String COUPON_TAB_TAG = "guild_coupons";
	private TabHost tabHost;
	private RadioGroup tabRadioGroup;
	RadioButton couponRadio;
	RadioButton treasureRadio;
	ImageView flashlightView;
	TextView titleView;
	String storeId = null;
	Button rightButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(getLayoutId());
		tabHost = getTabHost();
		Context ctx = getApplicationContext();
		storeId = getIntent().getStringExtra("_id");

		Intent intent = new Intent(ctx, StoreCouponListActivity.class);
		intent.putExtra("_id", storeId);
		// The indicator is empty because the radio group, not the TabHost's own strip, is what the
		// user taps.
		TabHost.TabSpec tab = tabHost.newTabSpec(COUPON_TAB_TAG).setIndicator("")
				.setContent(intent);
		tabHost.addTab(tab);

		intent = new Intent().setClass(this, StoreTreasureListActivity.class);
		intent.putExtra("_id", storeId);
		tab = tabHost.newTabSpec(TREASURE_TAB_TAG).setIndicator("")
				.setContent(intent);
		tabHost.addTab(tab);

		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		tabRadioGroup.setOnCheckedChangeListener(this);
		couponRadio = (RadioButton) findViewById(R.id.guild_coupons);
		treasureRadio = (RadioButton) findViewById(R.id.guild_treasures);
		flashlightView = (ImageView) findViewById(R.id.flashlight);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setOnClickListener(new StoreDepotToggleClickListener(this));
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setOnClickListener(new StoreDepotEmbedClickListener(this));
		// Checking the coupon button fires onCheckedChanged now, which sets the first title and
		// hides the right button. This must stay after titleView and rightButton are found, or
		// that callback would hit null fields.
		tabRadioGroup.check(R.id.guild_coupons);

		Button leftBtn = (Button) findViewById(R.id.left);
		leftBtn.setOnClickListener(new StoreDepotCloseClickListener(this));

	}

	public int getLayoutId() {
		return R.layout.store_depot_with_title;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, final int checkedId) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (checkedId == R.id.guild_coupons) {
			tabHost.setCurrentTabByTag(COUPON_TAB_TAG);
			titleView.setText(couponRadio.getText());
			rightButton.setVisibility(View.GONE);
		} else if (checkedId == R.id.guild_treasures) {
			tabHost.setCurrentTabByTag(TREASURE_TAB_TAG);
			titleView.setText(treasureRadio.getText());
			rightButton.setVisibility(View.VISIBLE);
		}
		// Each tab change also hides the flashlight image and the radio group; showControls is
		// what brings them back.
		hideControls();
	}

	final void hideControls() {
		flashlightView.setVisibility(View.GONE);
		tabRadioGroup.setVisibility(View.GONE);

	}

	final void showControls() {
		flashlightView.setVisibility(View.VISIBLE);
		tabRadioGroup.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideDialWaitingView() {
		// The cast throws ClassCastException for any other activity type, so the instanceof test
		// only rules out a null current activity; the same holds in the two methods below.
		ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
		if (activity instanceof ServerRequestActivity) {
			activity.hideDialWaitingView();
		}
	}

	@Override
	public void showDialWaitingView() {
		ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
		if (activity instanceof ServerRequestActivity) {
			activity.showDialWaitingView();
		}
	}

	@Override
	public boolean isDialWaitingViewShow() {
		ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
		if (activity instanceof ServerRequestActivity) {
			return activity.isDialWaitingViewShow();
		}
		// Reports no waiting view when there is no current child activity.
		return false;
	}

}
