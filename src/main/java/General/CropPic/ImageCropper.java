/*
 * Holds the bitmap being cropped alongside the CropImageView that shows it. The view's image
 * matrix is the only record of where the picture sits, so crop replays that matrix, shifted to the
 * clip frame's corner, onto a frame-sized bitmap. setBitmap must come before crop or rotate.
 * rotate replaces the held bitmap, so a later crop works on the turned copy. The handler only
 * receives the progress messages around save.
 */
package General.CropPic;

import General.CropPic.View.CropImageView;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.general.lib.CropImageActivity;
import app.general.lib.R;

/**
 * Crops the picture shown in a CropImageView to its clip frame, turns it and saves the result.
 * The PhotoGraph attributes of the style set the frame: graph_clip_width and graph_clip_height
 * (or graph_clip_size for a square), graph_iscircle, graph_clip_bg; graph_iscrop false keeps the
 * whole picture.
 */
public class ImageCropper
{
	private final Activity activity;
	private final CropImageView view;
	private final Handler handler;
	private final boolean circle;
	private final boolean crop;
	private Bitmap bitmap;

	public ImageCropper(Activity activity, CropImageView view, Handler handler, int styleId)
	{
		this.activity = activity;
		this.view = view;
		this.handler = handler;

		TypedArray a = activity.obtainStyledAttributes(styleId, R.styleable.PhotoGraph);
		// graph_clip_size is only a fallback: width and height each default to it. A style with
		// only a size gets a square; one with none leaves both 0, which CropImageView turns into a
		// square of four fifths of its shorter side.
		int size = a.getDimensionPixelSize(R.styleable.PhotoGraph_graph_clip_size, 0);
		int width = a.getDimensionPixelSize(R.styleable.PhotoGraph_graph_clip_width, size);
		int height = a.getDimensionPixelSize(R.styleable.PhotoGraph_graph_clip_height, size);
		circle = a.getBoolean(R.styleable.PhotoGraph_graph_iscircle, false);
		crop = a.getBoolean(R.styleable.PhotoGraph_graph_iscrop, true);
		int shade = a.getColor(R.styleable.PhotoGraph_graph_clip_bg, 0x99000000);
		a.recycle();

		// Without crop the view gets no frame, so nothing is shaded and crop() hands back the
		// bitmap unchanged.
		if (crop) {
			view.setClip(width, height, circle, shade);
		}
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	/**
	 * The part of the picture inside the clip frame, as large as the frame on screen; the whole
	 * picture when the style does not crop.
	 */
	public Bitmap crop()
	{
		if (!crop || bitmap == null) {
			return bitmap;
		}
		RectF clip = view.getClipRect();
		// Rounding gives 0 for a frame under half a pixel wide; the floor of 1 keeps createBitmap
		// from rejecting a zero size.
		int width = Math.max(1, Math.round(clip.width()));
		int height = Math.max(1, Math.round(clip.height()));
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		Matrix matrix = new Matrix(view.getImageMatrix());
		// The image matrix maps bitmap pixels to view coordinates; shifting by the frame's
		// top-left makes that corner the result's origin. Example: with the frame at (40, 200), a
		// pixel drawn at (140, 260) lands at (100, 60).
		matrix.postTranslate(-clip.left, -clip.top);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		// For a circle the bitmap is painted through a shader clipped by the oval, so the corners
		// stay transparent. The shader carries the same matrix the square branch uses.
		if (circle) {
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shader.setLocalMatrix(matrix);
			paint.setShader(shader);
			canvas.drawOval(new RectF(0, 0, width, height), paint);
		} else {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
		return result;
	}

	/**
	 * Writes the bitmap to a new file in the app's cache (PNG for a round crop, else JPEG) and
	 * returns its path; null when it could not be written.
	 */
	public String save(Bitmap result)
	{
		if (result == null) {
			return null;
		}
		handler.sendEmptyMessage(CropImageActivity.SHOW_PROGRESS);
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		// The timestamp makes every save a new file. PNG for a circle keeps the transparent
		// corners that JPEG would lose.
		File file = new File(dir, "crop_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
		String path = null;
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (result.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out)) {
				path = file.getAbsolutePath();
			}
		} catch (IOException e) {
			path = null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			// Sent in finally, so every SHOW_PROGRESS is paired with a hide, even on failure.
			handler.sendEmptyMessage(CropImageActivity.HIDE_PROGRESS);
		}
		return path;
	}

	/**
	 * Turns the picture clockwise by degrees and fits it into the view again.
	 */
	public void rotate(float degrees)
	{
		// The cast truncates a fractional angle. reset drops any move or zoom before the turned
		// bitmap is fitted and centred again.
		bitmap = BitmapRotation.rotate((int) degrees, bitmap);
		view.reset();
		view.setImageBitmap(bitmap);
		view.fitBitmap(bitmap, true);
	}
}
