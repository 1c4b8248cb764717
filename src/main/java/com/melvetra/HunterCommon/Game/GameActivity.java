package com.melvetra.HunterCommon.Game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab screen for one game, driven by a RadioGroup. Each checked radio switches the TabHost by tag
 * and shows the right button only on the comment tab, where a click opens the comment composer.
 * onCreate reads the game id, name and start tab from the intent, adds the info tab hosting
 * GameMainInfoActivity, and registers a broadcast receiver that onDestroy removes. The
 * waiting-dial calls are passed on to the child activity of the current tab.
 */
public class GameActivity extends CommonTabActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialWaitingView {


	private RadioGroup mainRadioGroup;
	private RadioButton gameInfoRadio;
	RadioButton gameRankingRadio;
	RadioButton gameCommentRadio;
	private Button rightButton;

	TabHost tabHost;
	TabHost.TabSpec gameInfoTabSpec;
	private Intent gameInfoIntent;

	FrameLayout tabFrame;

	public boolean hasRankingLoaded = false;
	public boolean hasCommentLoaded = false;

	/**
	 * Read from the "_id" extra in onCreate. It is null before that and when the extra is missing,
	 * and it is also returned as the view name.
	 */
	String gameId = null;
	
	/**
	 * Registered in onCreate; onDestroy unregisters it only if it is non-null.
	 */
	BroadcastReceiver receiver;
	
	private String guildUrl = null;
	
	private boolean isEmbedded = false;
	
	private int maxTabCount = 3;
	
	String gameName = null;
	
	private boolean tCodeSignInEnabled;//是否允许游戏签到

	
	List<String> commentImageList = new ArrayList<String>();

	@Override
	protected String getViewType() {
		return PageTarget.Game.name();
	}

	@Override
	protected String getViewName() {
		return gameId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_main_layout);
		gameId = getIntent().getStringExtra("_id");
		gameName = getIntent().getStringExtra("_name");
		// Defaults to false when the extra is absent.
		tCodeSignInEnabled = getIntent().getBooleanExtra("enableTCodeSignIn",false);
		guildUrl = getIntent().getStringExtra("_guild_url");
		tabFrame = (FrameLayout) findViewById(R.id.tabframe);

		gameInfoRadio = (RadioButton) findViewById(R.id.radio_game_info);
		gameRankingRadio = (RadioButton) findViewById(R.id.radio_game_ranking);
		gameCommentRadio = (RadioButton) findViewById(R.id.radio_game_comment);
		tabHost = getTabHost();
		// Create an Intent to launch an Activity for the tab (to be reused)
		Context ctx = getApplicationContext();
		gameInfoIntent = new Intent().setClass(ctx,
				GameMainInfoActivity.class);
		// The child info activity receives the same game id.
		gameInfoIntent.putExtra("_id", gameId);
		gameInfoTabSpec = this.tabHost
				.newTabSpec("radio_game_info").setIndicator("")
				.setContent(gameInfoIntent);
		tabHost.addTab(gameInfoTabSpec);

		this.receiver = new GameBottomTypeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.melvetra.game_bottom_type");
		// Only broadcasts that carry both this action and the embed category reach the receiver.
		filter.addCategory(Intent.CATEGORY_EMBED);
		this.registerReceiver(receiver, filter);
		

		// Radio按钮事件监听
		mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		// The listener is set before any check() below, so those checks run onCheckedChanged and
		// update the tab and button.
		mainRadioGroup.setOnCheckedChangeListener(this);
		
		rightButton = (Button) findViewById(R.id.right);
		rightButton.setOnClickListener(this);
		
		// An int extra above 0 is taken as the id of a radio button to check.
		int sub_ID = getIntent().getIntExtra("_sub_id",-1);
		if(sub_ID>0){
			mainRadioGroup.check(sub_ID);
		}
		
		// getStringExtra gives null when "_sub_id" is absent or was stored as an int, and the info
		// tab is then chosen. String values map radio_game_info to tab 0, radio_ranking to tab 1
		// and radio_comment to tab 2. Any other string leaves the selection unchanged.
		if(getIntent().getStringExtra("_sub_id")==null){
			tabHost.setCurrentTab(0);
			mainRadioGroup.check(R.id.radio_game_info);
		}else{
			if(getIntent().getStringExtra("_sub_id").equals("radio_game_info")){
				tabHost.setCurrentTab(0);
				mainRadioGroup.check(R.id.radio_game_info);
			}else if(getIntent().getStringExtra("_sub_id").equals("radio_ranking")){
				tabHost.setCurrentTab(1);
				mainRadioGroup.check(R.id.radio_game_ranking);
			}else if(getIntent().getStringExtra("_sub_id").equals("radio_comment")){
				tabHost.setCurrentTab(2);
				mainRadioGroup.check(R.id.radio_game_comment);
			}
		}
		
	}
	
	@Override
	public void onDestroy() {
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}



	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		if (checkedId == R.id.radio_game_info) {
			// The tags here must match the tags given to newTabSpec; "radio_game_info" is the one
			// added in onCreate.
			tabHost.setCurrentTabByTag("radio_game_info");
			
			rightButton.setVisibility(View.GONE);
		} else if (checkedId == R.id.radio_game_ranking) {
			tabHost.setCurrentTabByTag("radio_ranking");
			rightButton.setVisibility(View.GONE);
		} else if (checkedId == R.id.radio_game_comment) {
			tabHost.setCurrentTabByTag("radio_comment");
			// Only the comment tab shows the right button, drawn as the speech button.
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setBackgroundResource(R.drawable.btn_speech_selector);
		}
	}

	@Override
	public void onClick(View v) {
		getCurrentActivity();
		// The right button acts only on the comment tab; on the info and ranking tabs a click does
		// nothing.
		if (v.getId() == R.id.right) {
			if (tabHost.getCurrentTabTag().equals("radio_game_info")) {

			} else if (tabHost.getCurrentTabTag().equals("radio_ranking")) {

			} else if (tabHost.getCurrentTabTag().equals("radio_comment")) {
				// Opens the reply screen in comment mode for a game, with this game's id and name
				// and an empty photo selection, then applies the show_regist/exitalpha transition.
				Intent intent = new Intent();
				intent.setClass(GameActivity.this, GuildCommentReplyActvity.class);
				intent.putExtra("_id", gameId);
				intent.putExtra("_name", gameName);
				intent.putExtra("select_photos","");
				intent.putExtra(GuildCommentReplyActvity.EXTRA_REPLY, GuildCommentReplyActvity.EXTRA_COMMENT);
				intent.putExtra(
						GuildCommentReplyActvity.EXTRA_TYPE,
						GuildCommentReplyActvity.TYPE_GAME);
				startActivity(intent);
				overridePendingTransition(R.anim.show_regist, R.anim.exitalpha);
			}
		}
	}

	
	@Override
	public void hideDialWaitingView() {
		// getCurrentActivity is the child of the selected tab. When it is null the instanceof test
		// fails and nothing happens.
		ServerRequestActivity p_activity = (ServerRequestActivity) getCurrentActivity();
		if (p_activity instanceof ServerRequestActivity) {
			p_activity.hideDialWaitingView();
		}
	}

	@Override
	public void showDialWaitingView() {
		ServerRequestActivity p_activity = (ServerRequestActivity) getCurrentActivity();
		if (p_activity instanceof ServerRequestActivity) {
			p_activity.showDialWaitingView();
		}
	}

	@Override
	public boolean isDialWaitingViewShow() {
		ServerRequestActivity p_activity = (ServerRequestActivity) getCurrentActivity();
		if (p_activity instanceof ServerRequestActivity) {
			return p_activity.isDialWaitingViewShow();
		}
		// Returned when there is no current child activity.
		return false;
	}

}
