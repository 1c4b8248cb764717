package com.talvevia.talvevia.frame.activity;

/**
 * Posted through runOnUiThread, after the adapter is created, to redraw the rebuilt slides.
 */
class GalleryNotifyRunnable implements Runnable{
	final TopInfoActivity activity;
	GalleryNotifyRunnable(TopInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.galleryAdapter.notifyDataSetChanged();
	}
	
}
