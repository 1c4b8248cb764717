/*
 * Turns progress messages into visibility changes on CropImageActivity's progress bar; other
 * message codes are ignored.
 */
package app.general.lib;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropHandler extends Handler 
{
	final CropImageActivity activity;

	CropHandler(CropImageActivity cropImageActivity) {
		activity=cropImageActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CropImageActivity.SHOW_PROGRESS:
			activity.progressBar.setVisibility(View.VISIBLE);
			break;

		case CropImageActivity.HIDE_PROGRESS:
			// Drops queued SHOW_PROGRESS messages so a delayed show cannot reappear after this
			// hide.
			activity.handler.removeMessages(CropImageActivity.SHOW_PROGRESS);
			activity.progressBar.setVisibility(View.INVISIBLE);
			break;
		}

	};

}
