/*
 * Submit handler that branches on the registration step. Step 2 submits. Step 1 checks email and
 * password, then queues request code 1 with the email. Step 0 checks the nickname, hides the
 * keyboard and shows the finish step.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class RegistSubmitClickListener implements View.OnClickListener {
	final RegistActivity hostActivity;

	RegistSubmitClickListener(RegistActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onClick(View view) {
		if (hostActivity.step == 2) {
			hostActivity.submitRegistration();
		} else if (hostActivity.checkEmailAvailable()
				&& hostActivity.checkPassword(null)
				&& hostActivity.step == 1) {
			String email = hostActivity.emailEdit.getText().toString();
			hostActivity.putNewRequest(0, 1, email);
		} else if (hostActivity.step == 0
				&& hostActivity.checkNicknameAvailable()) {
			hostActivity.inputMethodManager.hideSoftInputFromWindow(
					view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			hostActivity.showFinishStep();
		}
	}
}
