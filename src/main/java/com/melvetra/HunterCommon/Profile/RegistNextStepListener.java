/*
 * Step button handler for registration. Step 0 moves to the basic step and step 2 to the detail
 * step. Any other step sets RESULT_CANCELED and closes the activity.
 */
package com.melvetra.HunterCommon.Profile;

import android.app.Activity;
import android.view.View;

class RegistNextStepListener implements View.OnClickListener {
	final RegistActivity hostActivity;

	RegistNextStepListener(RegistActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View v) {
		if (hostActivity.step == 0) {
			hostActivity.showBasicStep();
		} else if (hostActivity.step == 2) {
			hostActivity.showDetailStep();
		} else {
			hostActivity.setResult(Activity.RESULT_CANCELED);
			hostActivity.finish();
		}
	}
}
