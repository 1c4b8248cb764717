/*
 * Click listener that opens its URL with an ACTION_VIEW Intent started from the stored activity;
 * if no app handles it, startActivity throws ActivityNotFoundException.
 */
package com.melvetra.HunterCommon.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenUrlClickListener implements android.view.View.OnClickListener {
	private final String url;
	private final Activity activity;

	OpenUrlClickListener(String url, Activity activity) {
		this.url = url;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse(this.url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}

}
