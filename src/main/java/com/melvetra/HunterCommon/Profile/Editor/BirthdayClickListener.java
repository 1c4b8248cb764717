/*
 * Opens the editor's birthday date picker by asking it to show the dialog registered under
 * DATE_DIALOG_ID.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.view.View;

class BirthdayClickListener implements View.OnClickListener {
	final BasicInfoEditor editor;
	
	BirthdayClickListener(BasicInfoEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		editor.showDialog(BasicInfoEditor.DATE_DIALOG_ID);
	}
}
