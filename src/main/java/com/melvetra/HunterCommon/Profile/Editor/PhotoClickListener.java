/*
 * Opens the editor's photo selection dialog when the avatar image itself is clicked.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
	final BasicInfoEditor editor;
	PhotoClickListener(BasicInfoEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public void onClick(View v) {
		editor.showSelectDialog();
	}
}
