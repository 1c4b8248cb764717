/*
 * Click handler that reports the name of the activity's current target. Clicks while no target is
 * set are ignored.
 */
package cn.talvevia.talvevia.Scanner;

import android.view.View;

class TargetClickListener implements View.OnClickListener {
	final ScannerMainActivity activity;
	TargetClickListener(ScannerMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mCurTarget != null)
			activity.onTargetClicked(activity.mCurTarget.name);		
	}
}
