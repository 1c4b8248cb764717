/*
 * Closes the basic-info editor screen by finishing its activity when the attached view is clicked.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.view.View;

class BasicInfoCloseListener implements View.OnClickListener {
	final BasicInfoEditor editor;
	
	BasicInfoCloseListener(BasicInfoEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		editor.finish();
	}
}
