/*
 * All methods are static and hold no state. toBitmap is the main entry: it dispatches on the
 * image's type and falls through to load or drawableToBitmap, and scaleDrawable builds on
 * drawableToBitmap. createScaledDrawable, decodeFile and loadBitmap forward to scaleDrawable, load
 * and toBitmap. load, toBitmap, drawableToBitmap and scaleBitmap return null for null input, and
 * save returns false.
 */
package General.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap loading, scaling, drawable conversion and saving used by the views and the share code.
 */
public class BitmapHelper
{
	/** Scales both sides by the same factor. */
	public static Bitmap scaleBitmap(Bitmap bitmap, float scale)
	{
		// A null bitmap, or a scale of 0 or less, is returned unchanged.
		if (bitmap == null || scale <= 0) { return bitmap; }
		// Rounding can reach 0 on small bitmaps, so each side is at least 1: a 3x3 bitmap at 0.1
		// becomes 1x1 rather than 0x0.
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** Draws any drawable into a bitmap of its intrinsic size (1x1 when it has none). */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		if (drawable == null) { return null; }
		// The drawable's own bitmap is returned itself, so the caller shares it with the drawable.
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Intrinsic sizes are -1 for drawables such as plain colours, hence the floor of 1.
		int w = Math.max(1, drawable.getIntrinsicWidth());
		int h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** The drawable drawn at w x h, with the screen's density. */
	public static BitmapDrawable scaleDrawable(Context context, Drawable drawable, int w, int h)
	{
		// A requested side of 0 or less becomes 1.
		Bitmap bitmap = Bitmap.createScaledBitmap(drawableToBitmap(drawable), Math.max(1, w), Math.max(1, h), true);
		BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
		result.setTargetDensity(context.getResources().getDisplayMetrics());
		return result;
	}

	public static Drawable createScaledDrawable(Context context, Drawable drawable, int w, int h)
	{
		return scaleDrawable(context, drawable, w, h);
	}

	/** Null when the file is missing or not an image. */
	public static Bitmap load(File file)
	{
		if (file == null || !file.exists()) { return null; }
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public static Bitmap decodeFile(Context context, File file)
	{
		return load(file);
	}

	/** Writes the bitmap as JPEG at quality 90; a null bitmap leaves the file as it is. */
	public static boolean save(Bitmap bitmap, File file)
	{
		if (bitmap == null || file == null) { return false; }
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// compress returns false when the bitmap could not be encoded; the stream is closed
			// either way.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try { out.close(); } catch (IOException e) { e.printStackTrace(); }
			}
		}
	}

	/**
	 * Turns a share image into a bitmap: a Bitmap, a Drawable, a resource id, a File, a local path
	 * or an http(s) URL (loaded through the image loader, which must be initialised).
	 */
	public static Bitmap toBitmap(Context context, Object image)
	{
		if (image == null) { return null; }
		if (image instanceof Bitmap) { return (Bitmap) image; }
		if (image instanceof Drawable) { return drawableToBitmap((Drawable) image); }
		if (image instanceof Integer) { return BitmapFactory.decodeResource(context.getResources(), (Integer) image); }
		if (image instanceof File) { return load((File) image); }
		String s = image.toString();
		// Only these two prefixes count as URLs. loadImageSync blocks the calling thread until the
		// image arrives, and an uninitialised loader gives null.
		if (s.startsWith("http://") || s.startsWith("https://")) {
			ImageLoader loader = ImageLoader.getInstance();
			return loader.isInited() ? loader.loadImageSync(s) : null;
		}
		// Any other object, a String included, is taken through toString as a local file path.
		return load(new File(s));
	}

	public static Bitmap loadBitmap(Context context, Object image)
	{
		return toBitmap(context, image);
	}
}
