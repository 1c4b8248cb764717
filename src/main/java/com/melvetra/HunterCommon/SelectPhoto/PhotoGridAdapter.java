/*
 * Binds photo cursor rows to PhotoGridItem cells, showing cached thumbnails and checking cells
 * whose id is in the selected list. Ids missing from the cache are queued in pendingIds for the
 * ThumbnailLoaderThread started by the constructor. That thread fills the cache and refreshes the
 * adapter through the handler. stopLoader sets the stop flag and wakes the thread so its loop can
 * exit.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoGridAdapter extends CursorAdapter {
	HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
	ArrayList<String> pendingIds = new ArrayList<String>();
	Context context;	
	Thread loaderThread;
	Handler handler;
	ArrayList<Integer> selectedIds;
	boolean stopped = false;

	public PhotoGridAdapter(Context context, Cursor c,
			ArrayList<Integer> selIds) {
		super(context, c, true);
		this.context = context;
		this.selectedIds = selIds;
		// Created on the constructing thread, so posted refreshes run there.
		handler = new Handler();
		loaderThread = new ThumbnailLoaderThread(this);
		loaderThread.start();
	}

	public void stopLoader() {
		stopped = true;
		synchronized (loaderThread) {
			loaderThread.notify();
		}
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String thumbData = cursor.getString(3);

		Bitmap bitmap = thumbnails.get(thumbData);
		PhotoGridItem item = (PhotoGridItem) view;
		// Column 3 must hold an integer string; the same id tags the cell and is matched against
		// selectedIds.
		int id = Integer.parseInt(thumbData);
		item.setTag(Integer.valueOf(id));

		if (bitmap != null) {
			item.setPhotoBitmap(bitmap);
		} else {
			item.setPhotoBackground(R.drawable.default_treasure_icon);
			requestThumbnail(thumbData);
		}

		int idx = -1;
		if (selectedIds != null) {
			// Null entries are skipped, and a null list leaves every cell unchecked.
			for (int i = 0; i < selectedIds.size(); i++) {
				if (selectedIds.get(i) != null
						&& selectedIds.get(i).intValue() == id) {
					idx = i;
					break;
				}
			}

		}
		if (idx >= 0) {
			item.setChecked(true);
		} else {
			item.setChecked(false);
		}
	}

	public void requestThumbnail(String id) {
		// Move the id to the end so the loader, which takes from the end, handles it next
		synchronized (pendingIds) {
			// Removing first keeps each id queued at most once.
			pendingIds.remove(id);
			pendingIds.add(id);
		}

		synchronized (loaderThread) {
			loaderThread.notify();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = new PhotoGridItem(this.context);
		// -1 is MATCH_PARENT for both width and height.
		view.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
		return view;
	}
}
