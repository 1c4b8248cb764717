package com.talvevia.talvevia.frame.activity;

import java.util.ArrayList;

import General.View.AD.GalleryItem;

/**
 * Posted through runOnUiThread, after the adapter is created, to put the rebuilt slides in the
 * adapter's list and redraw them.
 */
class GalleryNotifyRunnable implements Runnable{
	final TopInfoActivity activity;
	final ArrayList<GalleryItem> items;
	GalleryNotifyRunnable(TopInfoActivity activity, ArrayList<GalleryItem> items){
		this.activity = activity;
		this.items = items;
	}

	@Override
	public void run() {
		activity.slideItems.clear();
		activity.slideItems.addAll(items);
		activity.galleryAdapter.notifyDataSetChanged();
	}
	
}
