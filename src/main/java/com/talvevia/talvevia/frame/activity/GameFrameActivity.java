/*
 * Hosts a game info page inside a frame. On creation it registers a FrameCloseReceiver for the
 * broadcast action passed in the "mainFrameIntentFilterKey" extra, and it unregisters that
 * receiver on destroy.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.melvetra.HunterCommon.Game.GameMainInfoActivity;
import com.melvetra.HunterCommon.Server.ServerRequest;

public class GameFrameActivity extends GameMainInfoActivity {

	BroadcastReceiver frameReceiver;
	private String intentFilterAction;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intentFilterAction = intent.getStringExtra("mainFrameIntentFilterKey");
		frameReceiver = new FrameCloseReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(intentFilterAction);
		// Only broadcasts that carry both this action and the embed category reach the receiver.
		intentFilter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(frameReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(frameReceiver);
		super.onDestroy();
	}

	@Override
	public void showWaitingDialog() {}

	@Override
	public void hideWaitingDialog() {}
	
	boolean contentLoaded = false;
	
	@Override
	protected final PageResult buildPage(ServerRequest param) {
		// contentLoaded becomes true on the first page build and is never reset; the page itself
		// is still built by the parent class.
		if(!contentLoaded) {
			contentLoaded = true;
		}
		
		return super.buildPage(param);
	}
}
