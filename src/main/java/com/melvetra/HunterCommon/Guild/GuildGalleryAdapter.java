/*
 * Supplies image views to a Gallery widget, one per small-image URL, each loaded through the
 * shared Universal Image Loader instance with memory and disk caching. Row views are recycled
 * through a holder kept in the view tag. Each row gets a touch listener that forwards events to
 * the gallery, and a click listener that opens the image pager at that row's position. Both
 * listeners read the URL lists and context held here, so those fields must be set before any row
 * is shown.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.View.Gallery;

import java.util.ArrayList;

public class GuildGalleryAdapter extends BaseAdapter{
	
	/**小图片地址*/
	ArrayList<String>imageUrls;
	/**大图片地址*/
	ArrayList<String>bigImageUrls;
	protected LayoutInflater inflater;
	Context context;
	Gallery gallery;
	int position;
	private ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	public GuildGalleryAdapter(Context context, ArrayList<String> urls,ArrayList<String> bigImageUrls,Gallery gallery) {
		this.imageUrls =urls;
		this.bigImageUrls =bigImageUrls;
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.gallery=gallery;
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return imageUrls.size() !=0?imageUrls.size():0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_gallery_item, null);
			holder = new GalleryViewHolder();
			holder.imageView = (ImageView)convertView.findViewById(R.id.photo_gallery_item);
			convertView.setTag(holder);
		}
		else{
			holder = (GalleryViewHolder)convertView.getTag();
		}
		convertView.setPadding(8,0,0,0);
		
		// Only the small-image list is read here; the big-image list is used only by the click
		// listener when it opens the pager.
		if(imageUrls!=null &&imageUrls.get(position)!= null)
		{
			displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).build();
			imageLoader.displayImage(imageUrls.get(position),holder.imageView,displayOptions);
		}
		// Both listeners are replaced on every bind, so a recycled view always opens the position
		// it currently shows rather than the one it showed before.
		holder.imageView.setOnTouchListener(new GalleryTouchListener(this));	
		holder.imageView.setOnClickListener(new GalleryClickListener(this,position));
		return convertView;
	}
	
	private class GalleryViewHolder {
		ImageView imageView;
	}

}
