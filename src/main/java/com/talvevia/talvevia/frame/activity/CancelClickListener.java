/*
 * Cancels the dialog its button belongs to, the same way for every button index.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final DefaultListActivity activity;
	CancelClickListener(DefaultListActivity a){
		activity = a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
