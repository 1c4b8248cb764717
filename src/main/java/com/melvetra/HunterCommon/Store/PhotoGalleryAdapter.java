/*
 * Backs a horizontal photo strip. The constructor decodes one bitmap per entry up front, from the
 * network, from media store thumbnails or from a scaled cached copy of a file, and getView only
 * binds these ready bitmaps. photoIds and photoPaths are read as parallel lists, index for index.
 * bitmaps keeps the same order plus one trailing null. A null bitmap is drawn as the add-photo
 * button, which is how the extra slot after the photos appears.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.SelectPhoto.FilePathUtils;
import com.melvetra.HunterCommon.SelectPhoto.ImageUtils;
import com.melvetra.HunterCommon.SelectPhoto.SelectedPhoto;
import com.melvetra.HunterCommon.Widget.View.Gallery;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class PhotoGalleryAdapter extends BaseAdapter {
	Context context;
	/**
	 * Each entry picks the source: a non-null id selects the web or the media store, and a null id
	 * means the path is a file to decode.
	 */
	ArrayList<Integer> photoIds = new ArrayList<Integer>();
	ArrayList<String> photoPaths = new ArrayList<String>();
	/**
	 * One slot per photo in input order, then a final null for the add slot.
	 */
	ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	Gallery gallery;
	protected LayoutInflater inflater;

	public PhotoGalleryAdapter(Context context, Gallery gallery, ArrayList<Integer> photoIds, ArrayList<String> photoPaths) {
		this.photoIds = photoIds;
		this.gallery = gallery;
		this.photoPaths = photoPaths;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		TypedArray a = this.context.obtainStyledAttributes(R.styleable.StoreGallery);
		a.recycle();

		// load all images
		for (int i = 0; i < this.photoIds.size(); i++) {
			if (this.photoIds.get(i) != null) {
				// Ids whose decimal form is longer than six digits and starts with "100000" are
				// fetched from the URL at the same index in photoPaths.
				if (this.photoIds.get(i).toString().length() > 6 && this.photoIds.get(i).toString().substring(0, 6).equals("100000")) {
					// load from web
					try {
						URL url = new URL(photoPaths.get(i));
						InputStream is = url.openStream();
						byte[] data;
						data = readStream(is);
						Bitmap thumbnail = BitmapFactory.decodeByteArray(data, 0, data.length);
						bitmaps.add(thumbnail);

					} catch (IOException e) {
						e.printStackTrace();
						bitmaps.add(null);
					}

				} else {
					// load from local image
					Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(this.context.getContentResolver(), (long) this.photoIds.get(i), MediaStore.Images.Thumbnails.MICRO_KIND, null);
					bitmaps.add(thumbnail);
				}
			} else {
				// load from selected photo
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the image's width and height into options, without
				// allocating pixels, for use by decodeScaled.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(photoPaths.get(i), options);
				SelectedPhoto photo = decodeScaled(photoPaths.get(i), options.outHeight, options.outWidth, GuildCommentReplyActvity.IMAGE_CACHE_DIR + FilePathUtils.getFileName(photoPaths.get(i)));

				// The same options object is reused, so this second pass must turn bounds-only
				// decoding off to get a real bitmap from the cached copy.
				options.inJustDecodeBounds = false;
				Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
				bitmaps.add(bitmap);
			}
		}

		// This trailing null is the add-photo slot that getCount exposes.
		bitmaps.add(null);
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1. An IOException
	 * stops the copy and returns the bytes read so far, so a broken download gives a partial array
	 * rather than an exception.
	 */
	public static byte[] readStream(InputStream inputStream) {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = inputStream.read(buffer)) != -1) {
				bout.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			bout.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bout.toByteArray();
	}

	@Override
	public int getCount() {
		// With one to eight photos the count adds the add-photo slot, e.g. 3 paths give 4 items.
		// With 9 or more photos, or with none, only the paths are counted, so the trailing null is
		// never reached.
		return (photoPaths.size() > 0 && photoPaths.size() < 9) ? photoPaths.size() + 1 : photoPaths.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photo_gallery_item, null);
			holder = new PhotoViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.photo_gallery_item);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		// Every item except the first gets an 8 pixel left gap. This is set on each bind because
		// convert views are reused at other positions.
		if (position != 0) {
			convertView.setPadding(8, 0, 0, 0);
		} else {
			convertView.setPadding(0, 0, 0, 0);
		}

		if (bitmaps.get(position) != null) {
			holder.imageView.setImageBitmap(bitmaps.get(position));
		} else {
			holder.imageView.setImageResource(R.drawable.btn_add_photo_selector);
		}
		// New listeners are attached on every bind so the click listener carries this item's
		// position, even on a recycled view.
		holder.imageView.setOnTouchListener(new HolderTouchListener(this));
		holder.imageView.setOnClickListener(new ImageClickListener(this, position));
		return convertView;
	}

	private class PhotoViewHolder {
		ImageView imageView;
	}

	protected SelectedPhoto decodeScaled(String imagePath, int outHeight, int outWidth, String cachePath) {

		Bitmap bitmap = null;
		// 按原图宽高比计算目标宽度，高度固定为1024
		int mHeight = 1024;
		// This is integer arithmetic, so outHeight must be nonzero; a source 3000 wide by 4000
		// high gives 1024 * 3000 / 4000 = 768.
		int mWidth = mHeight * outWidth / outHeight;
		try {
			bitmap = ImageUtils.compressImageTo(imagePath, mWidth, mHeight, cachePath);
		} catch (OutOfMemoryError e) {

		} catch (IOException e) {

		}
		// If compression runs out of memory or fails on I/O, the bitmap is null but the cache path
		// is still returned, and the constructor then decodes whatever file is at that path.
		return new SelectedPhoto(cachePath, bitmap);
	}

}
