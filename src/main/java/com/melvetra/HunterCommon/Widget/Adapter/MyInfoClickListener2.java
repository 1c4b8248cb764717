/*
 * Opens AppBasic's jump intent 8 for the user's own row, with no extras; NEW_TASK is added because
 * the adapter's context is the application context.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

class MyInfoClickListener2 implements View.OnClickListener {
	final SigninListAdapter adapter;

	MyInfoClickListener2(SigninListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = ((AppBasic) adapter.context.getApplicationContext()).getJumpIntent(8);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		adapter.context.startActivity(intent);
	}
}
