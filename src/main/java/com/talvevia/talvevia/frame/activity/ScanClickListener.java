/*
 * Opens ScannerMainActivity through an explicit intent when the view is clicked. TopInfoActivity
 * attaches it to the right button of its header bar.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.Intent;
import android.view.View;

import cn.talvevia.talvevia.Scanner.ScannerMainActivity;

class ScanClickListener implements View.OnClickListener{
	final TopInfoActivity activity;
	ScanClickListener(TopInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(activity, ScannerMainActivity.class);
			activity.startActivity(intent);
	}
	
}
