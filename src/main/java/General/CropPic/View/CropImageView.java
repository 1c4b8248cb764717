/*
 * All movement lives in one Matrix set as the ImageView's image matrix. Touch gestures post
 * translations and scales onto it, fitBitmap and reset rebuild it, and ImageCropper reads it back
 * through getImageMatrix to cut out the frame. The clip settings affect only drawing and
 * getClipRect; they never limit where the picture can move. A fit asked for before layout is kept
 * in pendingFit and replayed by onSizeChanged.
 */
package General.CropPic.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picture being cropped: one finger moves it, two fingers zoom it. A clip frame in the
 * middle of the view (set by the cropper) marks the part that is kept; the rest is shaded.
 */
public class CropImageView extends ImageView
{
	private final Matrix matrix = new Matrix();
	private Bitmap pendingFit;

	private boolean clipSet;
	private int clipWidth;
	private int clipHeight;
	private boolean clipCircle;
	private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final PointF lastPoint = new PointF();
	private float lastSpan;

	public CropImageView(Context context)
	{
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// With the MATRIX scale type the ImageView draws with exactly the matrix set here instead
		// of computing its own.
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * Back to an unmoved, unzoomed picture.
	 */
	public void reset()
	{
		pendingFit = null;
		matrix.reset();
		setImageMatrix(matrix);
	}

	/**
	 * Zooms the bitmap to fit inside the view, centred when center is set. Before the view has a
	 * size, the fit is made once it gets one.
	 */
	public void fitBitmap(Bitmap bitmap, boolean center)
	{
		if (bitmap == null) {
			return;
		}
		if (getWidth() == 0 || getHeight() == 0) {
			pendingFit = bitmap;
			return;
		}
		pendingFit = null;
		// The smaller ratio keeps the whole bitmap inside the view. Example: a 2000x1000 bitmap in
		// a 1000x1500 view gives min(0.5, 1.5) = 0.5, so it shows as 1000x500.
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		if (center) {
			// In that example the leftover height is 1500 - 500 = 1000, so the picture sits 500
			// pixels from the top and 0 from the left.
			matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
					(getHeight() - bitmap.getHeight() * scale) / 2f);
		}
		setImageMatrix(matrix);
	}

	/**
	 * Sets the clip frame: width x height pixels in the middle of the view (a square of four
	 * fifths of the view's shorter side when a size is 0), round when circle is set; shadeColor
	 * covers the view around it.
	 */
	public void setClip(int width, int height, boolean circle, int shadeColor)
	{
		clipSet = true;
		clipWidth = width;
		clipHeight = height;
		clipCircle = circle;
		shadePaint.setColor(shadeColor);
		invalidate();
	}

	/**
	 * The clip frame in view coordinates.
	 */
	public RectF getClipRect()
	{
		float width = clipWidth;
		float height = clipHeight;
		if (width <= 0 || height <= 0) {
			// A non-positive size on either side gives a square. Example: a 1080x1920 view gives
			// 1080 * 4 / 5 = 864, so the frame is 864x864 with its corner at (108, 528).
			width = height = Math.min(getWidth(), getHeight()) * 4 / 5f;
		}
		float left = (getWidth() - width) / 2f;
		float top = (getHeight() - height) / 2f;
		return new RectF(left, top, left + width, top + height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingFit != null) {
			fitBitmap(pendingFit, true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastPoint.set(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Span and midpoint are taken again when a second finger lands, so the next move
			// measures from here, not from the first finger.
			lastSpan = span(event);
			lastPoint.set(midX(event), midY(event));
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on moving the picture
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastPoint.set(event.getX(stay), event.getY(stay));
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float span = span(event);
				float x = midX(event);
				float y = midY(event);
				// lastSpan is 0 when both fingers land on one point; skipping the scale then
				// avoids dividing by zero.
				if (lastSpan > 0) {
					float scale = span / lastSpan;
					matrix.postScale(scale, scale, x, y);
				}
				// Scaling about the midpoint keeps the point between the fingers fixed; this
				// translation then drags the picture along as the midpoint moves.
				matrix.postTranslate(x - lastPoint.x, y - lastPoint.y);
				lastSpan = span;
				lastPoint.set(x, y);
			} else {
				matrix.postTranslate(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
				lastPoint.set(event.getX(), event.getY());
			}
			setImageMatrix(matrix);
			break;
		}
		// Returning true claims the whole gesture, so MOVE and UP events keep arriving after DOWN.
		return true;
	}

	private static float span(MotionEvent event)
	{
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private static float midX(MotionEvent event)
	{
		return (event.getX(0) + event.getX(1)) / 2f;
	}

	private static float midY(MotionEvent event)
	{
		return (event.getY(0) + event.getY(1)) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (!clipSet) {
			return;
		}
		// shade everything outside the frame
		Path outside = new Path();
		// With EVEN_ODD the area covered twice, the frame, stays unpainted, so only its
		// surroundings take the shade colour.
		outside.setFillType(Path.FillType.EVEN_ODD);
		outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		if (clipCircle) {
			outside.addOval(getClipRect(), Path.Direction.CW);
		} else {
			outside.addRect(getClipRect(), Path.Direction.CW);
		}
		canvas.drawPath(outside, shadePaint);
	}
}
