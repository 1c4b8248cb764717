/*
 * Highlights the avatar while it is pressed: the editor's icon background is shown on press and
 * move and hidden on release.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.view.MotionEvent;
import android.view.View;

class PhotoTouchListener implements View.OnTouchListener {
	final BasicInfoEditor editor;
	
	PhotoTouchListener(BasicInfoEditor editor) {
		this.editor = editor;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			editor.iconBgView.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_MOVE:
			editor.iconBgView.setVisibility(View.VISIBLE);
			break;
		case MotionEvent.ACTION_UP:
			editor.iconBgView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the view still processes it and its
		// click listener can fire.
		return false;
	}
}
