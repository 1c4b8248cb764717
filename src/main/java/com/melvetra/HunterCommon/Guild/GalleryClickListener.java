/*
 * Opens ImagePagerActivity when a gallery image is tapped, passing the adapter's small and big
 * image URL lists and the tapped index so the pager opens on that image.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Store.ImagePagerActivity;

class GalleryClickListener implements View.OnClickListener{
	
	final GuildGalleryAdapter adapter;
	private final int position;
	/**
	 * The position is fixed per listener, and GuildGalleryAdapter creates a new one on every
	 * getView call.
	 */
	GalleryClickListener(final GuildGalleryAdapter adapter,final int position) {
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.context, ImagePagerActivity.class);
    	intent.putStringArrayListExtra("SMALL_IMAGES", adapter.imageUrls);
    	intent.putStringArrayListExtra("BIG_IMAGES", adapter.bigImageUrls);
    	intent.putExtra("IMAGE_POSITION", position);
    	adapter.context.startActivity(intent);
	}
	
}
