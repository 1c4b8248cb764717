/*
 * Adds a photo flow to ServerRequestActivity. showSelectDialog leads to takePhoto or pickPhoto,
 * each of which starts another app for a result. onActivityResult sends both answers through
 * onPhoto, which either hands the address to onUriReady or starts a crop whose bitmap reaches
 * onBitmapReady. The camera path writes to photoFile, which is saved in the instance state so the
 * result can still be found if the activity is recreated meanwhile. Subclasses override the hooks
 * and the four crop getters.
 */
package com.melvetra.HunterCommon.Server;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.melvetra.HunterCommon.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A request screen that lets the player give a photo, taken with the camera or picked from the
 * gallery. With cropping on (the default) the photo goes through the system's crop screen with
 * the subclass's aspect and size, and arrives as a bitmap in onBitmapReady; with it off the photo's
 * address arrives in onUriReady.
 */
public abstract class RequestWithTakePhotoActivity extends ServerRequestActivity {
	/**
	 * Separate request codes let onActivityResult tell the three results apart; other request
	 * codes pass through untouched.
	 */
	public static final int REQUEST_TAKE_PHOTO = 0x3001;
	public static final int REQUEST_PICK_PHOTO = 0x3002;
	public static final int REQUEST_CROP_PHOTO = 0x3003;

	private static final String STATE_PHOTO_FILE = "_take_photo_file";

	private boolean cropEnabled = true;
	private File photoFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the path the camera was told to write to; without it a recreated activity would
		// have a null photoFile and drop the camera result.
		if (savedInstanceState != null && savedInstanceState.getString(STATE_PHOTO_FILE) != null)
			photoFile = new File(savedInstanceState.getString(STATE_PHOTO_FILE));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (photoFile != null)
			outState.putString(STATE_PHOTO_FILE, photoFile.getAbsolutePath());
	}

	protected void setCropEnabled(boolean enabled) {
		cropEnabled = enabled;
	}

	/**
	 * Asks where the photo comes from: the camera or the gallery.
	 */
	public void showSelectDialog() {
		String[] sources = new String[] { getString(R.string.take_photo), getString(R.string.select_photo) };
		new AlertDialog.Builder(this).setItems(sources, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0)
					takePhoto();
				else
					pickPhoto();
			}
		}).setNegativeButton(android.R.string.cancel, new DismissOnClickListener(this)).show();
	}

	public void takePhoto() {
		// The app's pictures directory on external storage, or the internal cache when
		// getExternalFilesDir returns null.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
			dir = getCacheDir();
		// The millisecond timestamp gives each capture a new name, so an earlier photo is not
		// overwritten.
		photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app writes the full image to photoFile instead of returning
		// it in the result, which is why REQUEST_TAKE_PHOTO reads the file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PICK_PHOTO);
	}

	/**
	 * A null address is ignored.
	 */
	private void onPhoto(Uri uri) {
		if (uri == null)
			return;
		if (!cropEnabled) {
			onUriReady(uri);
			return;
		}
		// Extras for the system crop screen; the aspect ratio and output size come from the
		// overridable getters, 1:1 and 200x200 unless overridden.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", getAspectX());
		intent.putExtra("aspectY", getAspectY());
		intent.putExtra("outputX", getOutputX());
		intent.putExtra("outputY", getOutputY());
		// return-data asks for the cropped image inside the result intent, where it is read back
		// under the data key.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as the user backing out, ends handling here.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			// The address comes from photoFile because the camera was given EXTRA_OUTPUT.
			if (photoFile != null)
				onPhoto(Uri.fromFile(photoFile));
			break;
		case REQUEST_PICK_PHOTO:
			// The gallery returns the chosen item's address in data.getData().
			if (data != null)
				onPhoto(data.getData());
			break;
		case REQUEST_CROP_PHOTO:
			if (data != null && data.getExtras() != null) {
				// Missing extras or a missing bitmap end quietly without calling the hook.
				Bitmap bitmap = data.getExtras().getParcelable("data");
				if (bitmap != null)
					onBitmapReady(bitmap);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The photo, when cropping is off.
	 */
	protected void onUriReady(Uri uri) {
	}

	/**
	 * The cropped photo.
	 */
	protected void onBitmapReady(Bitmap bitmap) {
	}

	/**
	 * Writes the bitmap to file as a JPEG, for upload; a failure is only printed.
	 */
	protected void saveBitmap(Bitmap bitmap, File file) {
		try {
			// The inner finally closes the stream even if compress throws, and an IOException from
			// opening or closing reaches the catch; 90 is the JPEG quality out of 100.
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Crop aspect ratio, 1 to 1 by default, so the crop is square.
	 */
	protected int getAspectX() {
		return 1;
	}

	protected int getAspectY() {
		return 1;
	}

	/**
	 * Crop output size in pixels, 200x200 by default.
	 */
	protected int getOutputX() {
		return 200;
	}

	protected int getOutputY() {
		return 200;
	}
}
