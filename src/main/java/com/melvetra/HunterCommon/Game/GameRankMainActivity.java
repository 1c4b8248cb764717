/*
 * Hosts the friends and world ranking screens as two TabHost tabs, each started with the guild id
 * from the "_id" extra. A radio group stands in for the blank tab indicators. The "_sub_id" extra
 * picks the starting tab, and radio changes switch tabs by tag. Waiting-indicator calls are
 * forwarded to whichever child activity is current.
 */
package com.melvetra.HunterCommon.Game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

public class GameRankMainActivity extends CommonTabActivity
		implements OnCheckedChangeListener, DialWaitingView {

	private RadioGroup mainRadioGroup;
	RadioButton friendsRankButton;
	RadioButton worldRankButton;
	private TabHost tabHost;
	private String guildId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_rank_main_with_title);

		tabHost = getTabHost();
		Context context = getApplicationContext();
		Intent intent = null;

		guildId = getIntent().getStringExtra("_id");

		// The tag strings given here must match those used in onCheckedChanged and the accepted
		// "_sub_id" values.
		intent = new Intent(context, FriendsRankingActivity.class);
		intent.putExtra("_id", guildId);
		TabSpec spec = tabHost.newTabSpec("friends_rank").setIndicator("")
				.setContent(intent);
		tabHost.addTab(spec);

		intent = new Intent().setClass(this, WorldRankingActivity.class);
		intent.putExtra("_id", guildId);
		spec = tabHost.newTabSpec("word_rank").setIndicator("")
				.setContent(intent);
		tabHost.addTab(spec);

		mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		// The listener is registered before the check calls below, so the starting check also
		// switches the tab.
		mainRadioGroup.setOnCheckedChangeListener(this);

		friendsRankButton = (RadioButton) findViewById(R.id.friends_rank);
		worldRankButton = (RadioButton) findViewById(R.id.world_rank);

		String subId = getIntent().getStringExtra("_sub_id");

		// A missing "_sub_id" defaults to friends. Any other unknown value checks no button here.
		if (subId == null) {
			mainRadioGroup.check(R.id.friends_rank);
			
		}else if (subId.equals("friends_rank")) {
			mainRadioGroup.check(R.id.friends_rank);

		} else if (subId.equals("word_rank")) {
			mainRadioGroup.check(R.id.world_rank);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (checkedId == R.id.friends_rank) {
			tabHost.setCurrentTabByTag("friends_rank");

		} else if (checkedId == R.id.world_rank) {
			tabHost.setCurrentTabByTag("word_rank");
		}
	}

	@Override
	public void hideDialWaitingView() {
		// The cast comes before the instanceof test, so the test only rules out a null current
		// activity.
		ServerRequestActivity runningChildActivity = (ServerRequestActivity) getCurrentActivity();
		if (runningChildActivity instanceof ServerRequestActivity) {
			runningChildActivity.hideDialWaitingView();
		}
	}

	@Override
	public void showDialWaitingView() {
		ServerRequestActivity runningChildActivity = (ServerRequestActivity) getCurrentActivity();
		if (runningChildActivity instanceof ServerRequestActivity) {
			runningChildActivity.showDialWaitingView();
		}
	}

	@Override
	public boolean isDialWaitingViewShow() {
		ServerRequestActivity runningChildActivity = (ServerRequestActivity) getCurrentActivity();
		if (runningChildActivity instanceof ServerRequestActivity) {
			return runningChildActivity.isDialWaitingViewShow();
		}

		// Reports false when there is no current child activity.
		return false;
	}
}
