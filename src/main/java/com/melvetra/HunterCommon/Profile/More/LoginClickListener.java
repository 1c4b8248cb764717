/*
 * Handles taps on the login row of the settings screen. With a valid session it asks the user to
 * confirm logout; otherwise it opens the login screen.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.LoginCenter;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;

class LoginClickListener implements View.OnClickListener {
	
	final MoreActivity activity;

	LoginClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(ServerErrorHandler.isSessionValid())
		{
			// Confirming goes through LogoutConfirmListener, which reaches the activity through
			// this listener's activity field.
			PopupDialog2 dlg = new PopupDialog2(activity);
			dlg.setTitleValue(activity.getResources().getString(R.string.logout))	
			   .setMessageText(activity.getResources().getString(R.string.logout_query))
			   .setRightButtonText(activity.getResources().getString(android.R.string.ok), 
			   						new LogoutConfirmListener(this))
			   .setLeftButtonText(activity.getResources().getString(android.R.string.cancel), null)
			   .show();	
		}
		else
		{
			Intent intent = new Intent();
		    intent.setClass(activity, LoginCenter.class);
		    // Request code 0 equals MoreActivity.REQUEST_LOGIN, so a RESULT_OK from the login
		    // screen makes onActivityResult finish the settings screen.
		    activity.startActivityForResult(intent, 0);
		}
	}
}
