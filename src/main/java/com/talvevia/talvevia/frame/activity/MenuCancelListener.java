/*
 * Cancel button of the row menu that showDeleteDialog opens; it only cancels the dialog that was
 * clicked.
 */
package com.talvevia.talvevia.frame.activity;

import android.content.DialogInterface;

class MenuCancelListener implements DialogInterface.OnClickListener{
	final TopInfoActivity activity;
	MenuCancelListener(TopInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
}
