/*
 * Click handler for the TV hint screen's close button; it finishes that activity.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.View;

class HintCloseListener implements View.OnClickListener {
	final ScannerTvHintActivity activity;
	HintCloseListener( ScannerTvHintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
