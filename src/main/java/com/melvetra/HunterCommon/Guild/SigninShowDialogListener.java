/*
 * Shows the sign-in activity's filterDialog when tapped, so the dialog must be built before this
 * listener can fire.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.View;

class SigninShowDialogListener implements View.OnClickListener{
	
	final GuildSigninActivity activity;
	
	SigninShowDialogListener(final GuildSigninActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.filterDialog.show();
	}
	
}
