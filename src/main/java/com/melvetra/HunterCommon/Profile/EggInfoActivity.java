/*
 * Shows a player's egg profile: HP, level progress, gold, egg age and account number. Its buttons
 * open the bag, a use-on-other screen or the egg show page. onCreate wires the views and registers
 * a broadcast receiver for the egg-info action, which onDestroy unregisters. bindPlayer fills the
 * screen from a PlayerDto and switches to a reduced view when sourceType is "friends_info". The
 * request and refresh callbacks add no behavior beyond the base class.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Bag.BagMainActivity;
import com.melvetra.HunterCommon.Profile.Bag.UseToOtherTreasureActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.View.RoundProgressBar;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Utility;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import th.ellazo.service2.dto.PlayerDto;

public class EggInfoActivity extends ServerRequestActivity implements
		View.OnClickListener {

	/**
	 * Counts onResume calls, incremented on every resume including the first.
	 */
	private int resumeCount = 0;

	private static final int MODE_OWN = 0;
	private static final int MODE_VIEW = 1;

	public static final String PLAYER_ID_KEY = "player_id";
	public static final String PLAYER_EGG_INFO_KEY = "player_egg_info";
	private ImageView avatarImage;
	private ImageView bgImage;
	private ImageView frameImage;
	private ImageView badgeImage;
	private TextView headerText;

	private BroadcastReceiver eggInfoReceiver;
	private Button shareButton;
	private Button feedButton;

	private Button stampButton;

	private Button hatchButton;

	Button addStaminaButton;

	private Button useButton;

	private TextView nameText;
	private TextView ageText;
	private ViewGroup.LayoutParams goldParams;
	private ViewGroup.LayoutParams dayParams;
	private ViewGroup.LayoutParams levelParams;
	private RoundProgressBar roundProgress;
	private TextView levelText;
	private TextView goldText;
	private View lookEggView;

	private ViewGroup.LayoutParams expParams;

	/**
	 * On click, player is sent as JSON to the use screen and passed to the egg show launcher;
	 * sourceType selects the reduced layout in bindPlayer.
	 */
	PlayerDto player = null;
	PlayerDto friendPlayer = null;
	String eggId = null;
	String sourceType = null;
	TextView titleText = null; // head text
	private LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.egg_info_edit);
		inflater = LayoutInflater.from(this);
		addStaminaButton = (Button) findViewById(R.id.btn_add_stamina);
		useButton = (Button) findViewById(R.id.click_him);
		titleText = (TextView) findViewById(R.id.title);
		addStaminaButton.setOnClickListener(this);
		lookEggView = findViewById(R.id.look_egg);
		useButton.setOnClickListener(this);
		lookEggView.setOnClickListener(this);
		levelText = (TextView) findViewById(R.id.lv_num);

		// The receiver stays registered for the activity's whole life and is unregistered in
		// onDestroy.
		eggInfoReceiver = new EggInfoReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.melvetra.treasurehunter.filter.egginfo");
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(eggInfoReceiver, intentFilter);

	}

	@Override
	public void onDestroy() {
		if (null != eggInfoReceiver)
			unregisterReceiver(eggInfoReceiver);
		super.onDestroy();
	}

	/**
	 * A null player leaves the screen untouched. Views are looked up on each call, so bindPlayer
	 * can run again to refresh the values.
	 */
	final void bindPlayer(PlayerDto player) {
		if (player != null) {
			ProgressBar eggAgeProgress = (ProgressBar) findViewById(R.id.exp_progress);
			ProgressBar lvProgress = (ProgressBar) findViewById(R.id.lv_progress);
			TextView proText = (TextView) findViewById(R.id.lv_procent);
			RelativeLayout proLayout = (RelativeLayout) findViewById(R.id.lv_progress_layout);
			TextView eggInfoGold = (TextView) findViewById(R.id.gold_txt);
			TextView eggAge = (TextView) findViewById(R.id.egg_age);

			// Viewing from a friends list hides HP, gold, the divider and the level progress bar;
			// lvProgress and proLayout use INVISIBLE so they keep their space.
			if (sourceType != null && sourceType.equals("friends_info")) {
				if (player.relation.isFriend) {
					useButton.setVisibility(View.GONE);

				} else {
					useButton.setVisibility(View.GONE);// 查看按钮
				}
				findViewById(R.id.stamina).setVisibility(View.GONE);
				findViewById(R.id.egg_info_gold).setVisibility(View.GONE);
				findViewById(R.id.cut_line).setVisibility(View.GONE);// 分割线
				findViewById(R.id.stamina_layout).setVisibility(View.GONE);
				lookEggView.setVisibility(View.GONE);
				lvProgress.setVisibility(View.INVISIBLE);
				proText.setVisibility(View.GONE);// 123%
				proLayout.setVisibility(View.INVISIBLE);// 等级达成的显示的UI

			} else {
				// In the full view the use and egg show buttons are still hidden.
				findViewById(R.id.stamina_layout).setVisibility(View.VISIBLE);// HP
				findViewById(R.id.stamina).setVisibility(View.VISIBLE);// HP
				lvProgress.setVisibility(View.VISIBLE);
				findViewById(R.id.egg_info_gold).setVisibility(View.VISIBLE);// 金币显示
				proText.setVisibility(View.VISIBLE);
				lookEggView.setVisibility(View.GONE);
				findViewById(R.id.cut_line).setVisibility(View.VISIBLE);
				useButton.setVisibility(View.GONE);
				proLayout.setVisibility(View.VISIBLE);
			}

			// 使用微信登录的时候界面里隐藏这两个按钮
			String lastLoginType = AppPrefs.getInfo(this,
					"last_login_type");
			// This check runs after both layout branches, so it hides the two buttons whatever
			// sourceType chose.
			if (lastLoginType != null
					&& lastLoginType.equals(ShareChannel.WeiXin.name())) {
				lookEggView.setVisibility(View.GONE);
				useButton.setVisibility(View.GONE);
			}

			TextView huNo = (TextView) findViewById(R.id.hu_no);
			if (String.valueOf(player.user.wnNo) != null) {
				huNo.setText(String.valueOf(player.user.wnNo));
			}
			if (String.valueOf(player.eggAge) != null) {
				eggAge.setText(String.valueOf(player.eggAge));
			}
			((TextView) findViewById(R.id.stamina_progress_txt)).setText("HP "
					+ Integer.toString(player.stamina) + "/"
					+ Integer.toString(player.staminaLimit));

			eggAgeProgress.setMax(player.staminaLimit);
			eggAgeProgress.setProgress(player.stamina);

			// 按钮的显示问题
			if (player.staminaLimit == player.stamina) {
				addStaminaButton.setVisibility(View.INVISIBLE);
			} else {
				addStaminaButton.setVisibility(View.VISIBLE);
			}

			lvProgress.setMax(player.maxExpOfLevel);
			lvProgress.setProgress(player.exp);

			levelText.setText("LV." + player.level);

			// The percentage is truncated, not rounded, to at most two decimals with no grouping
			// separators: exp 1 of 3 gives 33.333... and prints 33.33%.
			DecimalFormat decimalFormat = new DecimalFormat();
			decimalFormat.setMaximumFractionDigits(2);
			decimalFormat.setGroupingSize(0);
			decimalFormat.setRoundingMode(RoundingMode.FLOOR);

			String value = decimalFormat
					.format((double) player.exp / player.maxExpOfLevel * 100);
			// With exp and max both 0 the division above gives NaN, so this case shows a full bar
			// and 100% instead of the formatted value.
			if (player.exp == 0 && player.maxExpOfLevel == 0) {
				lvProgress.setMax(1);
				lvProgress.setProgress(1);
				proText.setText("100%");

			} else {
				proText.setText(value + "%");

			}

			((TextView) findViewById(R.id.gold))
					.setText(String.valueOf(player.gold));

			TextView dayText = (TextView) findViewById(R.id.day);
			// Only the day label's paint is changed; no day value is set here.
			dayText.getPaint().setFakeBoldText(true);

		}

	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isCheckBox) {

	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		return true;
	}

	@Override
	public void requestRefreshData() {

	}

	@Override
	public void requestRefreshUI() {

	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		return super.onRequestEnd(request, error);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add_stamina) {
			//跳转到背包里的耐力补充界面
            Intent intent = new Intent(this, BagMainActivity.class);
            intent.putExtra("_sub_id", 3);
            startActivity(intent);
		} else if (v.getId() == R.id.btn_add_gold) {

		} else if (v.getId() == R.id.click_him) {

			Intent intent = new Intent();
			intent.setClass(EggInfoActivity.this,
					UseToOtherTreasureActivity.class);
			// The whole player is serialized with Gson and passed as the _args string extra.
			intent.putExtra("_args", new com.google.gson.Gson().toJson(player));
			startActivity(intent);
		} else if (v.getId() == R.id.look_egg) {
			// The egg show URL comes from the _key_egg_show_URL preference.
			Utility.launchEggshowWithLogin(this, inflater, player,
					AppPrefs.getInfo(this, "_key_egg_show_URL"));

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		resumeCount++;
	}

}
