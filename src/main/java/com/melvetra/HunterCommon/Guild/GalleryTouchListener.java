/*
 * Forwards each touch on a gallery image to the adapter's Gallery widget and returns false, so the
 * event isn't consumed and the image's click handling still runs.
 */
package com.melvetra.HunterCommon.Guild;

import android.view.MotionEvent;
import android.view.View;

class GalleryTouchListener implements View.OnTouchListener{
	
	final GuildGalleryAdapter adapter;
	GalleryTouchListener(final GuildGalleryAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adapter.gallery.onTouchEvent(event);
		return false;
	}
	
}
