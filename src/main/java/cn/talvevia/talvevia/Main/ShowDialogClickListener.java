/*
 * Opens the activity's dialog on click and skips the show call while the dialog is already on
 * screen.
 */
package cn.talvevia.talvevia.Main;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

	final ExchangeItemWithTitle activity;

	ShowDialogClickListener(ExchangeItemWithTitle activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.dialog.isShowing()) {
			activity.dialog.show();
		}
	}
}
