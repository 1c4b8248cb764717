/*
 * Turns a confirmed single tap into playback control. It walks the owner's video items in list
 * order and toggles the first one whose target the renderer reports under the tap point, passing
 * the owner's fullscreen flag. Double taps are ignored.
 */
package cn.talvevia.VideoPlayback.app.VideoPlayback;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapToPlayListener implements GestureDetector.OnDoubleTapListener
{
	
	final VideoPlayback owner;
	
	TapToPlayListener(VideoPlayback owner){
		this.owner = owner;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event){
	    return false;
	}

	
	@Override
	public boolean onDoubleTapEvent(MotionEvent event){
	    return false;
	}

	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event){
	    boolean result = false;
	    
	    // With no renderer yet no item can match, so the tap is left unconsumed.
	    for (VideoPlayItem item : owner.mVideoPlayItems){
	        // Toggle playback of the first video whose target was tapped
	        if (owner.mRenderer != null
	            && owner.mRenderer.isTargetOnScreen(item, event.getX(), event.getY()))
	        {
	            item.togglePlayback(owner.mPlayFullscreenVideo);
	            result = true;
	            break;
	        }
	    }

	    return result;
	}
}
