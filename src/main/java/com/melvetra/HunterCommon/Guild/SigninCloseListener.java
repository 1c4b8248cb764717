/*
 * Finishes the sign-in screen, then broadcasts the forced store-comment refresh action with the
 * EMBED category so that receivers filtering on both can refresh.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

class SigninCloseListener implements View.OnClickListener{
	
	final GuildSigninActivity activity;
	
	SigninCloseListener(final GuildSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		Intent intent=new Intent();
		intent.setAction("WN_GUILDFRAME_REFRESH_STORECOMMENT_FORCE");
    	intent.addCategory("android.intent.category.EMBED");
    	activity.sendBroadcast(intent);
	}
	
}
