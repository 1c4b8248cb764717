/*
 * Dialog button handler for a scanned code result. setIntentAndAction must be called before any
 * click, because onClick reads both fields. For the action "goto_inner_url" it parses the first
 * link's URL into parameters, passes it to the inner-call handler and starts the TV countdown,
 * which needs dto.links to be non-empty. Any other action launches the stored intent.
 */
package cn.talvevia.talvevia.Scanner;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;

import java.util.HashMap;

import th.ellazo.service2.dto.CodeResultDto;

class ResultLinkListener implements DialogInterface.OnClickListener {
	final ScannerMainActivity mainActivity;
	private final CodeResultDto dto;
	private final Activity activity;
	
	ResultLinkListener(ScannerMainActivity mainActivity, CodeResultDto dto, Activity activity) {
		super();
		this.mainActivity = mainActivity;
		this.dto = dto;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (dialog != null)
			dialog.cancel();
		
		if (dto.itemEffects == null || dto.itemEffects.size() <= 0) {
			
		} else {
			
		}
		
		if ( action.equals( "goto_inner_url")) {
			HashMap< String, String > map = WebViewEnhancedClient.getInnerParams( dto.links.get( 0 ).url);
			WebViewEnhancedClient.handleInnerCall( activity, map, dto.links.get( 0 ).url);
			mainActivity.startTvCountDown();
		} else {
			activity.startActivity(intent);
		}
	}
	
	Intent intent;
	String action;
	/**
	 * Returns this, so the listener can be configured and handed to a dialog builder in one
	 * expression.
	 */
	public DialogInterface.OnClickListener setIntentAndAction(Intent intent, String action) {
		this.intent = intent;
		this.action = action;
		return this;
	}
}
