/*
 * Closes the photo grid with result code 1 and no data intent, so no selection is returned.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.view.View;

class PhotoFinishClickListener implements View.OnClickListener{
	final PhotoActivity activity; 
	PhotoFinishClickListener(PhotoActivity $){ activity = $; }
	
	@Override
	public void onClick(View v)
	{
		activity.setResult(1, null);
		activity.finish();
	}
}
