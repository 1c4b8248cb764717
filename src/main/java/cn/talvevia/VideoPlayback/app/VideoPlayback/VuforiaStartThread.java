/*
 * Runs pauseAR on its own thread so that the caller is not blocked while the camera and trackers
 * stop; a failure is only logged, with the session's error message.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.util.Log;

import cn.talvevia.VideoPlayback.application.ApplicationException;

/**
 * Pauses the AR session off the main thread when the activity is paused: the camera and trackers
 * stop, and onResume starts them again.
 */
class VuforiaStartThread extends Thread
{
	final VideoPlayback owner;

	VuforiaStartThread(VideoPlayback owner){
		this.owner = owner;
	}

	@Override
	public void run(){
		try
		{
			owner.vuforiaAppSession.pauseAR();
		} catch (ApplicationException e)
		{
			Log.e("VideoPlayback", e.getErrorMessage());
		}
	}
}
