/*
 * Click handler that opens ScannerTvHintActivity on top of the scanner activity to show the TV
 * scan hint.
 */
package cn.talvevia.talvevia.Scanner;

import android.content.Intent;
import android.view.View;

class TvHintClickListener implements View.OnClickListener {
	final ScannerMainActivity activity;
	TvHintClickListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ScannerTvHintActivity.class);
		activity.startActivity(intent);
	}
}
