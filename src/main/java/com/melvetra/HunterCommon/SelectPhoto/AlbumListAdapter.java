/*
 * Lists albums as rows, reusing the inherited thumbnail cache and background loader but binding an
 * inflated layout instead of a grid item. newView stores a view holder as the row's tag, and
 * bindView reads it back and fills it from cursor columns 3, 5 and 6.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class AlbumListAdapter extends PhotoGridAdapter {
	private AlbumViewHolder holder;
	public AlbumListAdapter(Context context, Cursor c) {
		super(context, c,null);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{	
		Log.v("test","bindView view");
		holder = (AlbumViewHolder)view.getTag();
		String thumbData = cursor.getString(3);
		String albumName = cursor.getString(5);
		String albumCount = cursor.getString(6);
		Bitmap bitmap = thumbnails.get(String.valueOf(thumbData));	
		// Integer.valueOf throws NumberFormatException if column 3 is not an integer string.
		holder.image.setTag(Integer.valueOf(thumbData));
		// A missing thumbnail leaves the image as it was; once loaded, the loader's
		// notifyDataSetChanged rebinds the row from the cache.
		if(bitmap == null) { requestThumbnail(thumbData); }
		else { holder.image.setImageBitmap(bitmap);}
		holder.name.setText(albumName);
		holder.count.setText("( " + albumCount + " )");
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{	
		Log.v("test","new view");
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = 
				inflater.inflate(R.layout.photoalbum_item_layout, null);	
		holder = new AlbumViewHolder();
		holder.image = (ImageView)view.findViewById(R.id.photoalbum_item_image);
		holder.name = (TextView)view.findViewById(R.id.name);
		holder.count = (TextView)view.findViewById(R.id.num);
		view.setTag(holder);
		return view;
	}	
	static class AlbumViewHolder{
		ImageView image;
		TextView name;
		TextView count;
	}
}
