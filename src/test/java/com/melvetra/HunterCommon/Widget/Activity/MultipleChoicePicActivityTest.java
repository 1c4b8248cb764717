/*
 * Registers a content provider under the "media" authority, so the picker's picture query gets two
 * fixed rows. It then checks the list, ticks the second row, and checks that OK returns only that
 * row's path in "imgesPath". The provider ignores the URI, selection and order, and answers every
 * query the same way.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.melvetra.HunterCommon.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The picture picker that a web page's upload opens: it lists the device's JPEG pictures, and the
 * checked ones go back as file paths.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleChoicePicActivityTest {

	/** The device's media store, with two pictures: the host's part. */
	public static class Pictures extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		/**
		 * MatrixCursor.addRow throws when a row's length differs from the column count. Each row
		 * here gives four values (an id, a name, a path and a size in bytes), so this provider
		 * serves only a four-column projection, in that order.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			rows.addRow(new Object[] { "7", "bund.jpg", "/sdcard/DCIM/bund.jpg", 20480L });
			rows.addRow(new Object[] { "8", "lake.jpg", "/sdcard/DCIM/lake.jpg", 4096L });
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		/**
		 * The write methods change nothing and report no rows affected; the test needs only query.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void checkedPicturesGoBackAsPaths() {
		Robolectric.setupContentProvider(Pictures.class, "media");
		// as Client.uploadGallery starts it
		MultipleChoicePicActivity picker = Robolectric.buildActivity(MultipleChoicePicActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lvImageList);
		// populateItems makes the ListView build its child views, so getChildAt returns rows
		// instead of null.
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		assertEquals("bund.jpg", ((CheckedTextView) list.getChildAt(0).findViewById(R.id.itemChkImageInfo)).getText());

		// Index 1 is lake.jpg, and it is the only row ticked, so the result list holds that one
		// path.
		shadowOf(list).performItemClick(1);
		assertTrue(((CheckedTextView) list.getChildAt(1).findViewById(R.id.itemChkImageInfo)).isChecked());
		picker.findViewById(R.id.selectedOK).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(Arrays.asList("/sdcard/DCIM/lake.jpg"),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("imgesPath"));
	}
}
