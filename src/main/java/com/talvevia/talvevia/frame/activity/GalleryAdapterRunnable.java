/*
 * Attaches the activity's gallery adapter to its gallery. TopInfoActivity posts it through
 * runOnUiThread.
 */
package com.talvevia.talvevia.frame.activity;

class GalleryAdapterRunnable implements Runnable{
	final TopInfoActivity activity;
	GalleryAdapterRunnable(TopInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.gallery.setAdapter(activity.galleryAdapter);
	}
	
}
