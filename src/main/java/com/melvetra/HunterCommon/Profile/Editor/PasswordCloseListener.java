/*
 * Closes the password editor by finishing its activity when the attached view is clicked.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.view.View;

class PasswordCloseListener implements View.OnClickListener {
	final PasswordEditor editor;
	
	PasswordCloseListener(PasswordEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		editor.finish();	
	}
}
