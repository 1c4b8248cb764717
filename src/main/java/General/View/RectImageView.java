/*
 * The rounded path is rebuilt in onSizeChanged and applied in draw, so everything the view draws,
 * background included, goes through the same clip. The radius is converted from dp to pixels with
 * the screen density.
 */
package General.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * An ImageView for avatars and photos that draws its picture and background inside a rectangle
 * with rounded corners.
 */
public class RectImageView extends android.widget.ImageView
{
	/** Corner radius in dp. */
	private static final float CORNER_RADIUS_DP = 6f;

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RectImageView(Context context) { super(context); }
	public RectImageView(Context context, AttributeSet attrs) { super(context, attrs); }
	public RectImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// On a screen of density 2, 6 dp gives a radius of 12 pixels.
		float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
		bounds.set(0, 0, w, h);
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Saving and restoring the canvas keeps the clip from spilling over to whatever is drawn
		// on the same canvas afterwards.
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}
}
