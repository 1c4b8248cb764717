/*
 * Builds a sign-in list screen on top of StoreSigninActivity with its own title, a close button
 * and a sex filter dialog. The right button opens SexFilterDialog. Picking an option stores it in
 * sexFilter4 and broadcasts it with the embed category. A receiver for the refresh and start-sign
 * actions is registered in onCreate and released in onDestroy.
 */
package com.melvetra.HunterCommon.Guild;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Store.StoreSigninActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.SigninListAdapter;
import com.melvetra.HunterCommon.util.Utility;

import th.ellazo.service2.dto.CheckInDto;

public class GuildSigninActivity extends StoreSigninActivity {
	public static final String signKeyExtra = "WN_KEY_GUILDSIGIN_SIGNKEY";
	public static final String scanKey = "WN_KEY_GUILDSIGIN_SCAN";
	public static final String startSignAction = "WN_ACTION_GUILDSIGIN_START_SIGN";

	BroadcastReceiver signinReceiver;
	private boolean enabled = true;
	private Button rightButton;
	private TextView dateView;
	private TextView titleView;
	private Button leftButton;
	private RadioButton allButton, maleButton, femaleButton;
	private static final int defaultSexFilter = 0;
	/**
	 * Values kept in sexFilter4 and sent as the broadcast value; sexFilter4 starts at SEX_ALL2.
	 */
	static final int SEX_ALL2 = 3;
	static final int SEX_MALE2 = 4;
	static final int SEX_FEMALE2 = 5;
	public SexFilterDialog filterDialog = null;
	private int sexFilter4 = SEX_ALL2;
	boolean signinStarted = false;

	@Override
	protected BaseAdapter createAdapter() {
		return new SigninListAdapter(this, getItems());
	}

	@Override
	protected String getListKey() {
		return "createdDate";
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		registerSignReceiver();
		titleView = (TextView) findViewById(R.id.title_massage);
		leftButton = (Button) findViewById(R.id.title_left);
		rightButton = (Button) findViewById(R.id.right);
		titleView.setText("今日签到");

		leftButton.setOnClickListener(new SigninCloseListener(this));
		rightButton.setOnClickListener(new SigninShowDialogListener(this));
		// The dialog is created once and reused, so its choice stays in sexFilter4 between
		// openings; the title feature is removed before the dialog's onCreate sets its content
		// view.
		filterDialog = new SexFilterDialog(this, R.style.dialog);
		filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public class SexFilterDialog extends Dialog implements android.view.View.OnClickListener {
		Context context;
		int theme;

		public SexFilterDialog(Context context) {
			super(context);
			this.context = context;
		}

		public SexFilterDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.theme = theme;
		}

		@Override
		public void cancel() {
			super.cancel();
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.guild_dialog);
			Utility.setDialogPosition(this, GuildSigninActivity.this, 140, 54);
			allButton = (RadioButton) this.findViewById(R.id.see_all);
			maleButton = (RadioButton) this.findViewById(R.id.all_male);
			femaleButton = (RadioButton) this.findViewById(R.id.all_femal);
			allButton.setOnClickListener(this);
			maleButton.setOnClickListener(this);
			femaleButton.setOnClickListener(this);
			setCanceledOnTouchOutside(true);
			// Checks the radio button matching the current filter; any value other than female or
			// male checks the all button.
			if (sexFilter4 == SEX_FEMALE2) {
				femaleButton.setChecked(true);
			} else if (sexFilter4 == SEX_MALE2) {
				maleButton.setChecked(true);
			} else {
				allButton.setChecked(true);
			}
		}

		@Override
		public void onClick(View v) {
			// The dialog closes before the choice is read; a click on any other view keeps the
			// previous filter but still sends it.
			filterDialog.cancel();
			if (v.getId() == R.id.see_all) {
				sexFilter4 = SEX_ALL2;
			} else if (v.getId() == R.id.all_male) {
				sexFilter4 = SEX_MALE2;
			} else if (v.getId() == R.id.all_femal) {
				sexFilter4 = SEX_FEMALE2;
			}
			sendSexFilter(defaultSexFilter, sexFilter4);
		}

		private void sendSexFilter(int filterItem, int filterValue) {
			Intent i = new Intent();
			i.setAction("com.melvetra.get.sex.list");
			i.addCategory(Intent.CATEGORY_EMBED);
			// Only a filterItem equal to defaultSexFilter adds extras; any other value sends the
			// broadcast with just the action and category.
			switch (filterItem) {
				case defaultSexFilter:
					i.putExtra("_sub_view", "_item_guild_sigin_type");
					i.putExtra("_item_guild_sigin_type", filterValue);
					break;
			}
			sendBroadcast(i);
		}
	}

	@Override
	protected RequestAbsListActivity<CheckInDto>.PageResult buildPage(ServerRequest sr) {
		// Set on the first page build and stays true afterwards.
		if (!this.signinStarted) {
			this.signinStarted = true;
		}
		return super.buildPage(sr);
	}

	private void registerSignReceiver() {
		signinReceiver = new SigninReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("WN_GUILDFRAME_REFRESH_GUILDSIGN");
		intentFilter.addAction(GuildSigninActivity.startSignAction);
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		// Registered here and unregistered in onDestroy, so the receiver lives for the life of the
		// activity.
		GuildSigninActivity.this.registerReceiver(signinReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GuildSigninActivity.this.unregisterReceiver(signinReceiver);
	}
}
