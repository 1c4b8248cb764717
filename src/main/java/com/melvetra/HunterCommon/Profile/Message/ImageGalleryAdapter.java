/*
 * Supplies square Gallery cells that load images from a URL list, or show a default drawable,
 * sized relative to a 480-pixel-wide screen.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.melvetra.HunterCommon.R;

import java.util.List;

public class ImageGalleryAdapter extends BaseAdapter {
	private int  itemWidth;
	private int  itemHeight;
	private Context context;
	int  backgroundRes;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	private List<String> urls = null;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;//图片加载

	/**
	 * Leaves urls null, so getCount returns 0 and the gallery shows no cells.
	 */
	public ImageGalleryAdapter(Activity activity) {
		initGallery(activity);
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
	}
	
	public ImageGalleryAdapter(Activity activity, List<String> urls) {
		// The list is held by reference, so later edits to it appear once the adapter is notified.
		this.urls = urls;
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		initGallery(activity);
	}

	private void initGallery(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On a 1080-pixel-wide display the scale is 2.25, giving 180 by 180 cells; at 720 pixels
		// the cells are 120.
		float scale = dm.widthPixels / 480.0F;
		this.itemWidth = (int) (scale * 80.0F);
		this.itemHeight = (int) (scale * 80.0F);
		this.context = activity;
		TypedArray typedArray = this.context
				.obtainStyledAttributes(R.styleable.StoreGallery);
		// backgroundRes is fixed to gallery_bg; the styled attributes are obtained and recycled
		// without being read.
		this.backgroundRes = R.drawable.gallery_bg;
		typedArray.recycle();
	}

	@Override
	public int getCount() {
		return urls != null ? urls.size() : 0;
	}

	/**
	 * Returns the position itself, not the URL.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new ImageView is built on every call; convertView is never reused.
		ImageView imageView = new ImageView(context);
		// A null entry in the list shows profile_photo_default instead of loading a URL.
		if (urls != null && urls.get(position) != null) {
			imageLoader.displayImage(urls.get(position), imageView, displayOptions);
		} else {
			imageView.setImageResource(R.drawable.profile_photo_list_default);
		}
		imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth,
				itemHeight));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundResource(backgroundRes);
		return imageView;
	}

}
