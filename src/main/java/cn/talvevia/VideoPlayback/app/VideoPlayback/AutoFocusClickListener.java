/*
 * Each click asks the Vuforia camera device for a one-shot autofocus. A false return from
 * setFocusMode is only logged, with no retry.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.util.Log;
import android.view.View;

import com.qualcomm.vuforia.CameraDevice;

/**
 * A click on the UI layout over the camera triggers one autofocus.
 */
class AutoFocusClickListener implements View.OnClickListener
{
	final VideoPlayback owner;

	AutoFocusClickListener(VideoPlayback owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v){
		if (!CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_TRIGGERAUTO))
		{
			Log.e("VideoPlayback", "Unable to trigger autofocus");
		}
	}
}
