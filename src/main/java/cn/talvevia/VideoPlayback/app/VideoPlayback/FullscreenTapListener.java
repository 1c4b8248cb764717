/*
 * Handles taps on the fullscreen player. Double taps are ignored because both double-tap callbacks
 * return false. A confirmed single tap shows or hides the media controller, and the tap counts as
 * consumed only when a controller exists.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FullscreenTapListener implements GestureDetector.OnDoubleTapListener
{
	final FullscreenPlayback playback;

 
	FullscreenTapListener(FullscreenPlayback playback)
	{
	    this.playback = playback;
	}


	@Override
	public boolean onDoubleTap(MotionEvent event)
	{
	    return false;
	}


	@Override
	public boolean onDoubleTapEvent(MotionEvent event)
	{
	    return false;
	}


	@Override
	public boolean onSingleTapConfirmed(MotionEvent event)
	{
	    boolean result = false;

	    // The null check and the show or hide call both run under playerLock, so they see one
	    // consistent mediaController.
	    playback.playerLock.lock();
	    if (playback.mediaController != null)
	    {
	        if (playback.mediaController.isShowing())
	        {
	            playback.mediaController.hide();
	        } else
	        {
	            playback.mediaController.show();
	        }
	        
	        result = true;
	    }
	    playback.playerLock.unlock();

	    return result;
	}

}
