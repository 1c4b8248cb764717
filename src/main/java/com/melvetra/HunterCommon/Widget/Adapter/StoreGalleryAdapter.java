/*
 * Gallery adapter that shows one image per URL in fixed-size image views scaled to the screen
 * width. The URL-list constructor also gets the shared image loader, and both constructors run
 * configure to compute the item size and background. getView builds a new ImageView on every call
 * and starts a cached load for its URL.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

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

public class StoreGalleryAdapter extends BaseAdapter { 
	private Context context; 
	int backgroundResId;
private int itemWidth;
private int itemHeight;   
com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
//当前Ｓtorage的图片URL
private List<String> imageUrls = null;
private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

/**
 * Without a URL list the count is 0 and no image loader is obtained.
 */
public StoreGalleryAdapter(Activity activity) {
        configure(activity);
    }

public StoreGalleryAdapter(Activity activity, List<String> imageUrls) {
	// 获取所有的URL
    this.imageUrls = imageUrls;
    imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    configure(activity);
}

private void configure(Activity activity)
{
	DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Item size is scaled from a 480px-wide reference screen
    float scale = dm.widthPixels / 480f;
    itemWidth = (int)(scale*312);
    itemHeight = (int)(scale*194);
    
	context = activity;
	 TypedArray a = context.obtainStyledAttributes(R.styleable.StoreGallery);
	backgroundResId = R.drawable.gallery_bg;
	a.recycle();
}

@Override 
public int getCount() { 
  return imageUrls != null  ? imageUrls.size() : 0; 
} 

@Override 
public Object getItem(int position) { 
  // Returns the position itself, not the URL.
  return position; 
} 

@Override 
public long getItemId(int position) { 
  return position; 
} 

public View getView(int position, View convertView, ViewGroup parent) { 
    // convertView is never reused, so every call allocates a new view.
    ImageView imageView = new ImageView(context); 
    imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight)); 
	
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    imageView.setBackgroundResource(backgroundResId);
    // A non-null list means the second constructor ran, so imageLoader is set. A null URL leaves
    // only the background showing.
    if(imageUrls != null && imageUrls.get(position) != null){
    	displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true).build();
        imageLoader.displayImage(imageUrls.get(position), imageView, displayOptions);
    }
	
    return imageView; 
  } 
}
