/*
 * Cancels the dialog its button belongs to, the same way for every button index.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.DialogInterface;

class NormalCancelListener implements DialogInterface.OnClickListener {
	final NormalListActivity activity;
	NormalCancelListener(NormalListActivity a){
		activity = a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
