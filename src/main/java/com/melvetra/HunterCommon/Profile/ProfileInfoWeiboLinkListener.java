/*
 * Click handler that opens the Weibo link screen for the profile's share URL, passing Weibo type 0
 * and the URL under the id extra.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Widget.Activity.WeiboLinkActivity;

class ProfileInfoWeiboLinkListener implements View.OnClickListener {
	final ProfileInfoActivity hostActivity;

	ProfileInfoWeiboLinkListener(ProfileInfoActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(final View arg0) {
		// With no share URL the click is ignored.
		if (hostActivity.sinaShareUrl != null) {
			Intent intent = new Intent();
			intent.setClass(hostActivity, WeiboLinkActivity.class);
			intent.putExtra("weibo_type", 0);
			intent.putExtra("_id", hostActivity.sinaShareUrl);
			hostActivity.startActivity(intent);
		}

	}
}
