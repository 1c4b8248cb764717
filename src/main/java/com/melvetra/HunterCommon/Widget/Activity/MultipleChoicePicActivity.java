/*
 * Shows the device's external JPEG images in a checkable list and tracks which rows the user has
 * ticked. onCreate queries MediaStore through loadImages and builds one map per image for
 * ImageChoiceAdapter. The file path of each image goes into imagePaths at the same index as its
 * row. The adapter keeps a check flag per position and an ordered list of the checked positions
 * for getCheckedItemIds to report.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleChoicePicActivity extends Activity {

	private ListView listView;

	ImageChoiceAdapter adapter;

	private String IMAGE_ID_KEY = "imageID";

	private String IMAGE_NAME_KEY = "imageName";

	private String IMAGE_INFO_KEY = "imageInfo";

	/**
	 * Filled by loadImages in step with the adapter rows, so index i is the file path of row i.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiple_choice);
		// 获取选择的图片反馈到ListView
		listView = (ListView) findViewById(R.id.lvImageList);
		listView.setItemsCanFocus(false);

		listView.setOnItemClickListener(new ToggleItemCheckListener(this));
		try {
			String[] keys = new String[] { IMAGE_ID_KEY, IMAGE_NAME_KEY,
					IMAGE_INFO_KEY };
			int[] layoutIds = new int[] { R.id.itemImgImageInfo,
					R.id.itemChkImageInfo, R.id.itemTxtImageInfo };
			adapter = new ImageChoiceAdapter(
					MultipleChoicePicActivity.this,
					loadImages(),
					R.layout.multiple_choice_item, keys, layoutIds);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			// If loading or binding fails, the method returns before the OK button gets its
			// listener.
			return;
		}
		Button selectedOK = (Button) findViewById(R.id.selectedOK);
		selectedOK.setOnClickListener(new ConfirmSelectionListener(this));
	}

	private ArrayList<Map<String, String>> loadImages() {
		ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
		// Only rows whose mime_type is image/jpeg are returned, sorted by display name.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						"_id", "_display_name", "_data", "_size" },
				"mime_type=?", new String[] { "image/jpeg" }, // 可选jpeg,gif,png格式
				"_display_name");
		items.clear();
		if (cursor != null) {
			cursor.moveToFirst();
			while (true) {
				// The loop ends when the position moves past the last row. An empty cursor starts
				// with position equal to count, which is 0, so it adds nothing.
				if (cursor.getPosition() == cursor.getCount()) {
					break;
				} else {
					Map<String, String> item = new HashMap<String, String>();
					item.put(
							IMAGE_ID_KEY,
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media._ID)));
					item.put(
							IMAGE_NAME_KEY,
							cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
					// Integer division truncates the size. For example, 2560 bytes shows as "
					// 2KB", and anything under 1024 bytes shows as " 0KB".
					item.put(
							IMAGE_INFO_KEY,
							" "
									+ cursor.getLong(cursor
											.getColumnIndex(MediaStore.Images.Media.SIZE))
									/ 1024 + "KB");
					items.add(item);
					imagePaths
							.add(cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA)));
					cursor.moveToNext();
				}
			}
			cursor.close();
		}
		return items;
	}

	class ImageChoiceAdapter extends SimpleAdapter {

		LayoutInflater inflater;

		/**
		 * Every position starts as false, so getView can unbox the flag for any row that exists.
		 */
		private Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

		private List<? extends Map<String, ?>> items;

		/**
		 * Kept in the order the rows were checked, with each position at most once.
		 */
		private List<Integer> checkedPositions;

		public ImageChoiceAdapter(Context context,
				List<Map<String, String>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			inflater = LayoutInflater.from(context);
			items = data;
			for (int i = 0; i < data.size(); i++) {
				checkedStates.put(i, false);
			}
			checkedPositions = new ArrayList<Integer>();
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Removing before adding keeps positions unique and moves a re-checked row to the end. For
		 * example, check 2, check 5, uncheck 2 and check 2 gives [5, 2].
		 */
		public void setChecked(int position, Boolean value) {
			checkedStates.put(position, value);
			if (checkedPositions.contains(position)) {
				checkedPositions.remove(Integer.valueOf(position));
			}
			if (value) {
				checkedPositions.add(Integer.valueOf(position));
			}
		}

		/**
		 * Returns list positions, not MediaStore ids; they index into imagePaths.
		 */
		public long[] getCheckedItemIds() {
			int len = checkedPositions.size();
			long[] itemIds = new long[len];
			for (int i = 0; i < len; i++) {
				itemIds[i] = checkedPositions.get(i).intValue();
			}
			return itemIds;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.multiple_choice_item,
						null);
			}
			CheckedTextView chkImageName = (CheckedTextView) convertView
					.findViewById(R.id.itemChkImageInfo);
			chkImageName.setChecked(checkedStates.get(position));
			chkImageName.setText((String) items.get(position).get(
					IMAGE_NAME_KEY));

			TextView txtImageInfo = (TextView) convertView
					.findViewById(R.id.itemTxtImageInfo);
			txtImageInfo.setText((String) items.get(position).get(
					IMAGE_INFO_KEY));

			ImageView imgImageInfo = (ImageView) convertView
					.findViewById(R.id.itemImgImageInfo);
			// A micro thumbnail is fetched by MediaStore id every time a row is bound, including
			// for recycled views.
			Bitmap bm = MediaStore.Images.Thumbnails.getThumbnail(
					getContentResolver(), Long.parseLong((String) items.get(
							position).get(IMAGE_ID_KEY)),
					MediaStore.Images.Thumbnails.MICRO_KIND, null);
			imgImageInfo.setImageBitmap(bm);
			return convertView;
		}

	}
}
