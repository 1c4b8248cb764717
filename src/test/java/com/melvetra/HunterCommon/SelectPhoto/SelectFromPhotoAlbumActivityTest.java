/*
 * Walks the photo-picking flow of the guild comment screen against a content provider that plays
 * the media store. The comment screen starts the album list, an album opens the photo grid, and OK
 * sends the picked paths back through both screens. Each hop is replayed by hand: next opens the
 * started screen with its intent copied through a Parcel, and resultBack returns a finished
 * screen's result the same way, so each screen gets its own copy of the extras. The photos are
 * real PNG files in the cache directory, and the provider's in-memory table points at them.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.Guild.GuildCommentReplyActvity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.talvevia.talvevia.AppRun;

/** Photos picked from the device's albums for a guild comment, and looked at again before sending. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFromPhotoAlbumActivityTest {
	/** The device's media store: its images table, asked as MediaStore asks it. */
	public static class DevicePhotos extends ContentProvider {
		/**
		 * Static, so the test's photo helper can insert rows into the provider instance that
		 * Robolectric created.
		 */
		static SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// create(null) makes an in-memory database, built again each time the provider is
			// created.
			db = SQLiteDatabase.create(null);
			// Each row holds an id, a file name, a file path and a longitude, plus the bucket id
			// and name that group photos into albums.
			db.execSQL("create table images (_id integer primary key, _display_name text, _data text, longitude real,"
					+ " bucket_id text, bucket_display_name text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			SQLiteQueryBuilder images = new SQLiteQueryBuilder();
			images.setTables("images");
			if (uri.getPathSegments().size() > 3)
				images.appendWhere("_id=" + uri.getLastPathSegment());
			// There is no group-by or having clause; selection, args and order all come from the
			// caller.
			return images.query(db, projection, selection, args, null, null, sortOrder);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Finds the file path through the same query, so a single-row URI opens that row's
			// file. The cursor is closed once the descriptor is made.
			try (Cursor c = query(uri, new String[] { "_data" }, null, null, null)) {
				c.moveToFirst();
				return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
			}
		}

		@Override
		public String getType(Uri uri) {
			// Every entry is reported as PNG, matching the files that photo writes.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes do nothing here: insert returns null, and delete and update change no rows.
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

	AppRun run;
	/**
	 * The comment screen under test; picked() reads the paths chosen on it.
	 */
	GuildCommentReplyActvity write;

	@Before
	public void open() throws Exception {
		run = new AppRun();
		// Registers the provider under the authority media, which MediaStore URIs use, before any
		// rows are added.
		Robolectric.setupContentProvider(DevicePhotos.class, "media");
		// Three photos in album Camera (bucket 11) and one in Screenshots (bucket 22), so the
		// album list shows two entries.
		photo(1, "Camera", "11");
		photo(2, "Camera", "11");
		photo(3, "Camera", "11");
		photo(4, "Screenshots", "22");
		ServerErrorHandler.login("alice", "alice123", DeviceInfo.collectClientInfo(run.app));
		// the guild's comment screen, as its comment tab opens it
		Intent intent = new Intent().putExtra("_id", "g1").putExtra("_name", "上海寻宝会").putExtra("select_photos", "")
				.putExtra(GuildCommentReplyActvity.EXTRA_REPLY, GuildCommentReplyActvity.EXTRA_COMMENT);
		// Opened with no photos selected yet, since select_photos is empty.
		write = run.open(GuildCommentReplyActvity.class, intent);
	}

	@After
	public void stop() {
		run.stop();
	}

	void photo(int id, String album, String bucket) throws Exception {
		// Each photo is a blank 40 by 30 PNG in the cache directory, named after its id.
		File file = new File(run.app.getCacheDir(), "IMG_" + id + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Longitude is fixed at 0. The _data column holds the full file path that openFile later
		// reads.
		DevicePhotos.db.execSQL("insert into images values (?, ?, ?, 0, ?, ?)",
				new Object[] { id, file.getName(), file.getPath(), bucket, album });
	}

	/** The intent as the started screen gets it: Android hands it over parcelled, a copy of its extras. */
	static Intent handedOver(Intent intent) {
		Parcel parcel = Parcel.obtain();
		// Writing the intent to a Parcel and reading it back gives the receiver a separate copy,
		// as happens between screens.
		intent.writeToParcel(parcel, 0);
		// Rewinds to the start, because reading begins at the current position, which is at the
		// end after writing.
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		// Returns the parcel to the pool once the copy is built.
		parcel.recycle();
		return copy;
	}

	/** The next screen that from started, opened with the intent as Android hands it over. */
	@SuppressWarnings("unchecked")
	<T extends Activity> T next(Activity from, Class<T> screen) {
		// Robolectric removes the intent it returns, so each call takes the next started intent in
		// turn.
		return run.open(screen, handedOver(shadowOf(from).getNextStartedActivity()));
	}

	/** The result that from finished with, handed back to the screen that asked for it. */
	static void resultBack(Activity from, Activity to) {
		// Matches the result to the request the receiving screen started for a result, and also
		// passes the result intent through a parcel.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				handedOver(shadowOf(from).getResultIntent()));
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void tap(AdapterView<?> list, int position) {
		// Builds the item's view from the adapter and clicks it, with both the position and the id
		// equal to the index.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The photos the comment screen will send with the comment. */
	List<String> picked() {
		// Copies the private selectedImagePaths list, so later changes on the screen don't alter
		// what the test holds.
		return new ArrayList<>(ReflectionHelpers.<List<String>>getField(write, "selectedImagePaths"));
	}

	/** Tapping the photo button of the comment, the album, two of its photos and OK. */
	PhotoActivity pickTwo() {
		write.findViewById(R.id.btn_reply_img).performClick();
		SelectFromPhotoAlbumActivity albums = next(write, SelectFromPhotoAlbumActivity.class);
		AdapterView<?> list = (AdapterView<?>) albums.findViewById(R.id.list);
		// Two albums: Camera and Screenshots.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The count text is trimmed, so padding in the num view does not matter.
		assertEquals("Camera ( 3 )", text(first, R.id.name) + " " + text(first, R.id.num).trim());
		tap(list, 0);
		PhotoActivity photos = next(albums, PhotoActivity.class);
		assertEquals("Camera", text(photos.getWindow().getDecorView(), R.id.title));
		AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.photo_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		// Picks the first and third of three photos; the first test expects these to be IMG_1 and
		// IMG_3.
		tap(grid, 0);
		tap(grid, 2);
		// The counter shows the number picked out of a limit of nine.
		assertEquals("已选择(2/9)", text(photos.getWindow().getDecorView(), R.id.select_num));
		assertEquals("确定(2)", ((Button) photos.findViewById(R.id.btn_right)).getText().toString());

		photos.findViewById(R.id.btn_right).performClick();
		// Results go back in the reverse order of opening: from the grid to the album list, then
		// from the album list to the comment screen.
		resultBack(photos, albums);
		resultBack(albums, write);
		return photos;
	}

	@Test
	public void twoPhotosPickedFromAnAlbumGoWithTheComment() {
		pickTwo();
		String dir = run.app.getCacheDir().getPath();
		// Paths come back in tap order, as full cache-directory paths.
		assertEquals(List.of(dir + "/IMG_1.png", dir + "/IMG_3.png"), picked());
	}

	@Test
	public void aPickedPhotoLookedAtAgainCanBeTakenOut() {
		pickTwo();
		AdapterView<?> gallery = (AdapterView<?>) write.findViewById(R.id.image_gallery);
		// two photos and the add cell
		assertEquals(3, gallery.getAdapter().getCount());
		// Position 1 is the second picked photo, so the pager should open on 2 of 2.
		gallery.getAdapter().getView(1, null, gallery).findViewById(R.id.photo_gallery_item).performClick();
		LeaveMsgImagePagerActivity pager = next(write, LeaveMsgImagePagerActivity.class);
		assertEquals("2/2", text(pager.getWindow().getDecorView(), R.id.num));

		// Deleting asks for confirmation, and its right button confirms, which leaves one photo.
		pager.findViewById(R.id.btn_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(com.melvetra.HunterCommon.R.id.right).performClick();
		assertEquals("1/1", text(pager.getWindow().getDecorView(), R.id.num));
		// The left button leaves the pager, and its result carries the shorter list back to the
		// comment screen.
		pager.findViewById(R.id.btn_left).performClick();
		resultBack(pager, write);
		assertEquals(List.of(run.app.getCacheDir().getPath() + "/IMG_1.png"), picked());
	}

	@Test
	public void noMoreThanNinePhotosArePicked() throws Exception {
		// Nine more Screenshots photos bring that album to ten, one over the limit.
		for (int id = 5; id <= 13; id++)
			photo(id, "Screenshots", "22");
		write.findViewById(R.id.btn_reply_img).performClick();
		SelectFromPhotoAlbumActivity albums = next(write, SelectFromPhotoAlbumActivity.class);
		// Position 1 is the second album, Screenshots.
		tap((AdapterView<?>) albums.findViewById(R.id.list), 1);
		PhotoActivity photos = next(albums, PhotoActivity.class);
		AdapterView<?> grid = (AdapterView<?>) photos.findViewById(R.id.photo_gridview);
		assertEquals(10, grid.getAdapter().getCount());
		// Taps all ten photos; the tenth tap is the one that gets refused.
		for (int i = 0; i < 10; i++)
			tap(grid, i);
		// the tenth is refused with a notice
		assertEquals("已选择(9/9)", text(photos.getWindow().getDecorView(), R.id.select_num));
		assertEquals(photos.getString(R.string.select_photos_info),
				text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.melvetra.HunterCommon.R.id.message));
		// a picked one tapped again is put back
		tap(grid, 0);
		assertEquals("已选择(8/9)", text(photos.getWindow().getDecorView(), R.id.select_num));
		assertEquals("确定(8)", ((Button) photos.findViewById(R.id.btn_right)).getText().toString());
	}
}
