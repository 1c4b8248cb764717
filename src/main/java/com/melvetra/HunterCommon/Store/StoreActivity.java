/*
 * Hosts a three-tab screen for one guild id: a page loading the URL from the Intent, a sign-in
 * page and a comment page. A RadioGroup drives the TabHost, and a right-hand title button's image
 * and action depend on the current tab and on signedIn. onCreate builds the tabs, passing the sign
 * tab a time-stamped key, and picks the start tab from _sub_id. Tab switches broadcast a refresh
 * action for the new tab. onClick either opens a reply screen, starts sign-in on the sign tab, or
 * shows SexFilterDialog, whose choice is broadcast as an int. Waiting-view calls go to the
 * embedded tab's activity.
 */
package com.melvetra.HunterCommon.Store;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

public class StoreActivity extends CommonTabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
, DialWaitingView {
	public static final String EXTRA_ID = "_id";
	public static final String EXTRA_NAME = "_name";
	public static final String EXTRA_BOX_LIST = "box_list";
	TabHost tabHost;
	private Intent tabIntent;
	TabHost.TabSpec tabSpec;
	private RadioGroup tabRadioGroup;
	private RadioButton unusedRadio;
	FrameLayout tabFrame;
	Button leftButton;
	Button rightButton;
	private View unusedView;
	RadioButton commentRadio;
	RadioButton signRadio;
	private static final int SUB_TAB_DEFAULT = 0;
	private static final int MAX_REQUEST_CODE = 100;
	private static final int DEFAULT_VALUE = 0;
	private static final String TAB_GUILD = "radio_guild";
	private static final String TAB_SIGN = "radio_sign";
	private static final String TAB_COMMENT = "radio_comment";
	private static int lastTabIndex = -3;
	BroadcastReceiver signReceiver;
	/**
	 * Extra name under which signText reaches the sign tab.
	 */
	public static String GUILD_SIGN_KEY = "WNGuildsignKey";
	public static String GUILD_URL_KEY = "WNGuildUrlKey";

	static final String MY_INFO_KEY = "my_info";
	/**
	 * SexFilterDialog.onCreate compares sexFilter with the literals 4 and 5, which equal SEX_MALE
	 * and SEX_FEMALE.
	 */
	static final int SEX_ALL = 3;
	static final int SEX_MALE = 4;
	static final int SEX_FEMALE = 5;
	public SexFilterDialog sexDialog = null;
	public boolean flagH = false;
	public boolean flagI = false;
	private Button signButton = null;

	String guildId = null;
	String guildUrl = null;
	GuildNewsDto guildNews;
	/**
	 * Read by onCheckedChanged, onClick and updateRightButton to choose the sign tab's button
	 * image and what a click on it does.
	 */
	boolean signedIn = false;
	private int sexFilter = SEX_ALL;
	private boolean enableSignIn;
	String unusedText;

	String signText = "";
	String replyText = "";
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private View seeAllView;
	List<String> selectedPhotos = new ArrayList<String>();

	String guildName = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.guild);
		guildId = this.getIntent().getStringExtra(EXTRA_ID);
		// Passed on to the sign tab's handleScanResult when the right button is clicked before
		// signing in.
		enableSignIn = this.getIntent().getBooleanExtra("enableTCodeSignIn",
				false);
		guildUrl = this.getIntent().getStringExtra("_guild_url");
		guildName = this.getIntent().getStringExtra(EXTRA_NAME);
		// The sign-in tab reports its result under this key, which StoreActivityReceiver matches.
		signText = "_item_guild_sigin" + String.valueOf(System.currentTimeMillis());

		tabFrame = (FrameLayout) findViewById(R.id.tabframe);
		commentRadio = ((RadioButton) findViewById(R.id.radio_comment));
		signRadio = ((RadioButton) findViewById(R.id.radio_sign));
		// Registers once; the second call at the end of onCreate returns early because
		// signReceiver is already set.
		registerSignReceiver();
		tabHost = getTabHost();

		Context context = getApplicationContext();

		// 系列基本信息页
		tabIntent = new Intent().setClass(context, LinkDetailActivity.class);
		tabIntent.putExtra("URL", guildUrl);
		tabSpec = tabHost.newTabSpec(TAB_GUILD).setIndicator("")
				.setContent(tabIntent);
		// Tabs are added in the order guild, sign, comment, which gives the indices 0, 1 and 2
		// used by setCurrentTab below.
		tabHost.addTab(tabSpec);
		// 系列签到页
		tabIntent = new Intent(this, StoreSigninActivity.class);
		tabIntent.putExtra(EXTRA_ID, guildId);
		// The sign tab receives the same key that StoreActivityReceiver matches.
		tabIntent.putExtra(GUILD_SIGN_KEY, signText);
		tabSpec = tabHost.newTabSpec(TAB_SIGN).setIndicator("")
				.setContent(tabIntent);
		tabHost.addTab(tabSpec);

		// 系列留言页
		tabIntent = new Intent().setClass(this, StoreCommentActivity.class);
		tabIntent.putExtra(EXTRA_ID, guildId);
		tabSpec = tabHost.newTabSpec(TAB_COMMENT).setIndicator("")
				.setContent(tabIntent);
		tabHost.addTab(tabSpec);

		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		RadioButton guildRadio = ((RadioButton) findViewById(R.id.radio_guild));
		guildRadio.setText(R.string.home);
		tabRadioGroup.setOnCheckedChangeListener(this);
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setOnClickListener(this);

		// Reads _sub_id as an int. Any positive value is treated as a radio view id, and checking
		// it runs onCheckedChanged.
		int index = getIntent().getIntExtra("_sub_id",
				-1);
		if (index > 0) {
			tabRadioGroup.check(index);
		}
		// Reads the same extra as a String. A missing or non-String value selects tab 0 and its
		// radio. A string matching none of the three tags leaves both the tab and the radio
		// unchanged.
		if (getIntent().getStringExtra("_sub_id") == null) {
			tabHost.setCurrentTab(SUB_TAB_DEFAULT);
			tabRadioGroup.check(R.id.radio_guild);
		} else if (getIntent().getStringExtra("_sub_id")
				.equals(TAB_GUILD)) {
			tabHost.setCurrentTab(0);
			tabRadioGroup.check(R.id.radio_guild);
		} else if (getIntent().getStringExtra("_sub_id")
				.equals(TAB_SIGN)) {
			tabHost.setCurrentTab(1);
			tabRadioGroup.check(R.id.radio_sign);
		} else if (getIntent().getStringExtra("_sub_id")
				.equals(TAB_COMMENT)) {
			tabHost.setCurrentTab(2);
			tabRadioGroup.check(R.id.radio_comment);
		}
		// Created once and reused on every show.
		sexDialog = new SexFilterDialog(StoreActivity.this, R.style.dialog);

		registerSignReceiver();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case selects its tab by tag. On the sign tab the button image
		// depends on signedIn. The guild case also hides the button.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		if (checkedId == R.id.radio_guild) {
			tabHost.setCurrentTabByTag(TAB_GUILD);
			rightButton.setVisibility(View.GONE);
		} else if (checkedId == R.id.radio_sign) {
			tabHost.setCurrentTabByTag(TAB_SIGN);
			rightButton.setVisibility(View.VISIBLE);
			if (signedIn) {
				rightButton
						.setBackgroundResource(R.drawable.message_detail_title_right_top_selector);
			} else {
				rightButton
						.setBackgroundResource(R.drawable.btn_guild_sign_selector);
			}
		} else if (checkedId == R.id.radio_comment) {
			tabHost.setCurrentTabByTag(TAB_COMMENT);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_speech_selector);

		}
		// Runs after every radio change, so the newly shown tab gets a refresh broadcast.
		sendUserLog();
	}

	@Override
	public void hideDialWaitingView() {
		// Forwards to the current tab's activity; the check skips the call when getCurrentActivity
		// gives null.
		ServerRequestActivity serverRequestActivity = (ServerRequestActivity) getCurrentActivity();
		if (serverRequestActivity instanceof ServerRequestActivity) {
			serverRequestActivity
					.hideDialWaitingView();
		}
	}

	@Override
	public void showDialWaitingView() {
		ServerRequestActivity serverRequestActivity = (ServerRequestActivity) getCurrentActivity();
		if (serverRequestActivity instanceof ServerRequestActivity) {
			serverRequestActivity
					.showDialWaitingView();
		}
	}

	@Override
	public boolean isDialWaitingViewShow() {
		ServerRequestActivity serverRequestActivity = (ServerRequestActivity) getCurrentActivity();
		if (serverRequestActivity instanceof ServerRequestActivity) {
			return serverRequestActivity
					.isDialWaitingViewShow();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		Activity currentActivity = getCurrentActivity();
		// Clicks on the guild tab do nothing.
		if (v.getId() == R.id.right && !tabHost.getCurrentTabTag().equals(TAB_GUILD)) {
			if (tabHost.getCurrentTabTag().equals(TAB_COMMENT)) {
				Intent intent = new Intent();
				intent.setClass(StoreActivity.this,
						GuildCommentReplyActvity.class);
				intent.putExtra(EXTRA_ID, guildId);
				intent.putExtra(EXTRA_NAME, guildName);
				// Opens the reply screen with an empty photo selection.
				intent.putExtra("select_photos", "");
				intent.putExtra(
						GuildCommentReplyActvity.EXTRA_REPLY,
						GuildCommentReplyActvity.EXTRA_COMMENT);
				startActivity(intent);
				overridePendingTransition(R.anim.show_regist,
						R.anim.exitalpha);
			} else if (tabHost.getCurrentTabTag().equals(TAB_SIGN)) {

				// The cast holds because the current tag is TAB_SIGN, whose content is
				// StoreSigninActivity. That activity receives enableSignIn and the same signText
				// key given at tab creation.
				if (!signedIn) {
					rightButton
							.setBackgroundResource(R.drawable.btn_guild_sign_selector);
					((StoreSigninActivity) currentActivity).handleScanResult(
							enableSignIn, signText);
				} else {
					// Once signed in, the button opens the filter dialog and shows its bottom
					// image until the dialog's cancel restores the top image.
					sexDialog.show();
					rightButton
							.setBackgroundResource(R.drawable.message_detail_title_right_bottom_selector);
				}

			}
		}
	}

	/**
	 * Reads and writes the outer sexFilter and rightButton. Dialog.onCreate runs on the first show
	 * only, so the initial radio state reflects sexFilter at that first show.
	 */
	public class SexFilterDialog extends Dialog implements View.OnClickListener {
		Context context;

		public SexFilterDialog(Context context) {
			super(context);
			this.context = context;
		}

		public SexFilterDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			this.theme = theme;
		}

		int theme;

		@Override
		public void cancel() {
			super.cancel();
			// Also runs for a touch outside the dialog, since the dialog is set to cancel on
			// outside touch.
			rightButton.setBackgroundResource(R.drawable.message_detail_title_right_top_selector);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.guild_dialog);
			Utility.setDialogTopRight(this, StoreActivity.this);
			seeAllView = findViewById(R.id.see_all);
			maleRadio = (RadioButton) findViewById(R.id.all_male);
			femaleRadio = (RadioButton) findViewById(R.id.all_femal);
			seeAllView.setOnClickListener(this);
			maleRadio.setOnClickListener(this);
			femaleRadio.setOnClickListener(this);
			this.setCanceledOnTouchOutside(true);
			// 5 and 4 are SEX_FEMALE and SEX_MALE; any other value, such as SEX_ALL, clears both
			// radios.
			if (sexFilter == 5) {
				femaleRadio.setChecked(true);
			} else if (sexFilter == 4) {
				maleRadio.setChecked(true);
			} else {
				femaleRadio.setChecked(false);
				maleRadio.setChecked(false);
			}
		}

		@Override
		public void onClick(View v) {
			// Dismisses the dialog first; cancel already resets the button image.
			sexDialog.cancel();

			// See-all clears both radios by hand. The male and female buttons rely on their own
			// checked state.
			if (v.getId() == R.id.see_all) {
				sexFilter = SEX_ALL;
				femaleRadio.setChecked(false);
				maleRadio.setChecked(false);
			} else if (v.getId() == R.id.all_male) {
				sexFilter = SEX_MALE;
			} else if (v.getId() == R.id.all_femal) {
				sexFilter = SEX_FEMALE;
			}
			// Broadcasts the filter on every click, even when the value is unchanged.
			sendSexFilter(DEFAULT_VALUE, sexFilter);
			rightButton
					.setBackgroundResource(R.drawable.message_detail_title_right_top_selector);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters only if registerSignReceiver ran, avoiding an exception for an unregistered
		// receiver.
		if (signReceiver != null) {
			unregisterReceiver(signReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Listens for com.melvetra.sigin_is_sucess in the CATEGORY_EMBED category.
	 */
	private void registerSignReceiver() {
		if (signReceiver != null) {
			return;
		}
		signReceiver = new StoreActivityReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.melvetra.sigin_is_sucess");
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(signReceiver, intentFilter);
	}

	/**
	 * Only type DEFAULT_VALUE (0) adds extras. For value 4 the broadcast carries action
	 * com.melvetra.get.sex.list, _sub_view "_item_guild_sigin_type" and _item_guild_sigin_type 4.
	 * Any other type sends the action with no extras.
	 */
	private void sendSexFilter(final int type, int value) {
		Intent intent = new Intent();
		intent.setAction("com.melvetra.get.sex.list");
		intent.addCategory(Intent.CATEGORY_EMBED);
		switch (type) {
		case DEFAULT_VALUE:
			intent.putExtra("_sub_view", "_item_guild_sigin_type");
			intent.putExtra("_item_guild_sigin_type", value);
			break;
		default:
			break;
		}
		sendBroadcast(intent);
	}

	@Override
	protected String getViewType() {
		// Reports the guild page target as the view type and guildId as the view name.
		return PageTarget.guild.name();
	}

	@Override
	protected String getViewName() {
		return guildId;
	}

	/**
	 * Maps the current tab tag to a refresh action and broadcasts it in CATEGORY_EMBED. For
	 * example, the comment tab sends WN_GUILDFRAME_REFRESH_STORECOMMENT. An unknown tag sends
	 * nothing.
	 */
	protected void sendUserLog() {
		Intent intent = new Intent();
		String actionString = null;
		if (this.tabHost.getCurrentTabTag().equals(TAB_GUILD)) {
			actionString = "WN_GUILDFRAME_REFRESH_GUILDINFO";
		} else if (this.tabHost.getCurrentTabTag().equals(TAB_COMMENT)) {
			actionString = "WN_GUILDFRAME_REFRESH_STORECOMMENT";
		} else if (this.tabHost.getCurrentTabTag().equals(TAB_SIGN)) {
			actionString = "WN_GUILDFRAME_REFRESH_GUILDSIGN";
		}
		if (actionString != null) {
			Log.d("GuildActivity", "refreshChildData-" + actionString);
			intent.setAction(actionString);
			intent.addCategory(Intent.CATEGORY_EMBED);
			sendBroadcast(intent);
		}
	}

	/**
	 * Sets the button image for the current tab, like onCheckedChanged, but gives the guild tab
	 * the more-info image and leaves its visibility unchanged.
	 */
	protected void updateRightButton() {
		if (tabHost.getCurrentTabTag().equals(TAB_GUILD)) {
			rightButton
					.setBackgroundResource(R.drawable.btn_guild_info_more_selector);
		} else if (tabHost.getCurrentTabTag().equals(TAB_COMMENT)) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_speech_selector);
		} else if (tabHost.getCurrentTabTag().equals(TAB_SIGN)) {
			rightButton.setVisibility(View.VISIBLE);
			if (signedIn) {
				rightButton
						.setBackgroundResource(R.drawable.message_detail_title_right_top_selector);
			} else {
				rightButton
						.setBackgroundResource(R.drawable.btn_guild_sign_selector);
			}
		}

	}
}
