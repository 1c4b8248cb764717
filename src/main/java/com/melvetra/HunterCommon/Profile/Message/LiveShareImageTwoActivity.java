/*
 * Shows the wechat_layout_two page as a standalone activity with no other logic.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.os.Bundle;

import com.melvetra.HunterCommon.R;

public class LiveShareImageTwoActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechat_layout_two);
	}
}
