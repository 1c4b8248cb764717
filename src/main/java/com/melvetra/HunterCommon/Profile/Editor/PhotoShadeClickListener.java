/*
 * Opens the same photo selection dialog as the avatar image, for clicks on the shade button over
 * it.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.view.View;

class PhotoShadeClickListener implements View.OnClickListener {
	final BasicInfoEditor editor;
	
	PhotoShadeClickListener(BasicInfoEditor editor) {
		this.editor = editor;
	}
	@Override
	public void onClick(View v) {
		editor.showSelectDialog();
	}
}
