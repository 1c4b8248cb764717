/*
 * A two-step chain of requests on the host activity. takePhoto or pickPhoto starts a camera or
 * picker activity. handleResult turns that result into a local file path and starts the crop
 * activity. The crop result then reaches the listener. photoFile is the only state carried between
 * steps, from takePhoto to the camera result.
 */
package General.CropPic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import app.general.lib.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the camera or the album and has CropImageActivity crop it with the given
 * photograph style. The host activity hands its activity results to handleResult; the cropped
 * file's path then goes to the CropPicListener.
 */
public class PicCropper {

	/**
	 * Told how a crop ended: with the cropped file's path, with a reason, or cancelled.
	 */
	public interface CropPicListener {
		public void onCropFinished(String path);

		public void onCropFailed(String error);

		public void onCropCancelled();
	}

	/**
	 * handleResult claims any result carrying one of these codes, so the host's own request codes
	 * must differ.
	 */
	public static final int REQUEST_CAMERA = 0x3101;
	public static final int REQUEST_ALBUM = 0x3102;
	public static final int REQUEST_CROP = 0x3103;

	private final Activity activity;
	private final int styleResId;
	private final CropPicListener listener;
	private File photoFile = null;

	public PicCropper(Activity activity, int styleResId, CropPicListener listener) {
		this.activity = activity;
		this.styleResId = styleResId;
		this.listener = listener;
	}

	public void takePhoto() {
		photoFile = newFile("photo_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * Returns true when the result belonged to this cropper.
	 */
	public boolean handleResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM && requestCode != REQUEST_CROP)
			return false;
		// A non-OK result at any of the three steps, a cancelled crop included, is reported as
		// cancelled, never as failed.
		if (resultCode != Activity.RESULT_OK) {
			listener.onCropCancelled();
			return true;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			// exists() catches a camera that returned OK without writing the EXTRA_OUTPUT file.
			if (photoFile != null && photoFile.exists())
				CropImageActivity.start(activity, photoFile, REQUEST_CROP, styleResId);
			else
				listener.onCropFailed("no photo taken");
			break;
		case REQUEST_ALBUM:
			String path = data == null ? null : copyToFile(data.getData());
			if (path != null)
				CropImageActivity.start(activity, path, REQUEST_CROP, styleResId);
			else
				listener.onCropFailed("no picture picked");
			break;
		case REQUEST_CROP:
			// The cropped file's path is read from the "path" extra; a result without it counts as
			// a failed crop.
			String cropped = data == null ? null : data.getStringExtra("path");
			if (cropped != null)
				listener.onCropFinished(cropped);
			else
				listener.onCropFailed("crop failed");
			break;
		}
		return true;
	}

	private File newFile(String prefix) {
		File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
			dir = activity.getCacheDir();
		// Uses the app's external pictures directory when there is one, else the internal cache;
		// the millisecond timestamp keeps names apart.
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	/**
	 * The crop screen reads a file path, so a picked picture is copied to a file of our own first.
	 */
	private String copyToFile(Uri uri) {
		if (uri == null)
			return null;
		// A file: URI already names a path, so it is used in place without a copy.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		File file = newFile("pick_");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			// With a non-empty buffer, read returns at least one byte or -1, so the loop stops
			// only at end of stream.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception yields null, which handleResult reports as "no picture picked".
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
			}
		}
	}
}
