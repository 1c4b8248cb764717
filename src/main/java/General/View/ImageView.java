/*
 * Both sizes are plain fields read during layout and drawing. setImageSize asks for a new layout
 * because the measured size changes, while setCropSize only redraws because only the clip changes.
 * Either pair takes effect only when both of its values are positive.
 */
package General.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * An ImageView that can be given a fixed size (setImageSize, used as its measured size) and a
 * crop size (setCropSize, the centred part of the view that is drawn).
 */
public class ImageView extends android.widget.ImageView
{
	private int imageWidth;
	private int imageHeight;
	private int cropWidth;
	private int cropHeight;

	public ImageView(Context context) { super(context); }
	public ImageView(Context context, AttributeSet attrs) { super(context, attrs); }
	public ImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	/** Sizes of 0 or less leave the normal measuring in place. */
	public void setImageSize(int width, int height)
	{
		imageWidth = width;
		imageHeight = height;
		requestLayout();
	}

	public void setCropSize(int width, int height)
	{
		cropWidth = width;
		cropHeight = height;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Both sides must be positive; a single zero or negative side falls back to normal
		// measuring.
		if (imageWidth > 0 && imageHeight > 0) {
			setMeasuredDimension(imageWidth, imageHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (cropWidth > 0 && cropHeight > 0) {
			// Centres the clip: in a 200-wide view, cropWidth 120 starts at (200-120)/2 = 40. A
			// crop wider than the view starts at 0 rather than at a negative x.
			int left = Math.max(0, (getWidth() - cropWidth) / 2);
			int top = Math.max(0, (getHeight() - cropHeight) / 2);
			canvas.clipRect(left, top, left + cropWidth, top + cropHeight);
		}
		super.onDraw(canvas);
	}
}
