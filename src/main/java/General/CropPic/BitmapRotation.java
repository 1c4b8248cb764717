/*
 * Both methods are static and keep no state. readDegree's 0, 90, 180 or 270 is already in the form
 * rotate takes, and rotate hands back its input for 0, so an upright picture passes through
 * untouched.
 */
package General.CropPic;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns a picture upright: reads the rotation a camera wrote into its EXIF data, and rotates a
 * bitmap.
 */
public class BitmapRotation
{
	/**
	 * Degrees (0, 90, 180 or 270) that the picture at path must turn clockwise to stand upright;
	 * 0 when the file has no EXIF orientation or cannot be read.
	 */
	public static int readDegree(String path)
	{
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag falls back to ORIENTATION_NORMAL; mirrored and transposed orientations
			// also reach default, so they yield 0 and are neither turned nor flipped.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * A copy of bitmap turned clockwise by degree; bitmap itself when there is nothing to turn
	 * (a null bitmap or a whole turn).
	 */
	public static Bitmap rotate(int degree, Bitmap bitmap)
	{
		// The modulo also catches 360 and -360. A negative turn such as -90 gives -90 here, not 0,
		// so it goes on and rotates counter-clockwise.
		if (bitmap == null || degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// With a 90 or 270 turn the new bitmap has width and height swapped; filter true smooths
		// the resampling.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
