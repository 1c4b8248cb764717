/*
 * Draws a removal bar: a translucent black background with the removeItem string and a square icon
 * beside it. Both are plain white while normal, and red with a red-tinted icon after highlight()
 * until unhighlight(). The icon is decoded and scaled on the first draw, once the measured height
 * is known.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import com.melvetra.HunterCommon.R;

public class RemoveIconView extends View {
	private Paint whitePaint;
	private Paint redPaint;
	private Paint iconPaint;
	private Paint pressedIconPaint;
	private boolean normalState = true;
	private Bitmap icon;
	private Rect textBounds = new Rect();

	public RemoveIconView(final Context context) {
		super(context);

		this.whitePaint = createTextPaint();
		whitePaint.setColor(Color.WHITE);

		this.redPaint = createTextPaint();
		redPaint.setColor(Color.RED);

		this.iconPaint = createBitmapPaint();

		this.pressedIconPaint = createBitmapPaint();
		// LightingColorFilter multiplies each channel by Color.RED, so the pressed icon keeps
		// essentially only its red channel.
		this.pressedIconPaint.setColorFilter(new LightingColorFilter(Color.RED, 1));

		setBackgroundColor(Color.BLACK);
		// Alpha 200 of 255 leaves the black background partly see-through.
		this.getBackground().setAlpha(200);
	}

	private Paint createTextPaint() {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		return paint;
	}

	private Paint createBitmapPaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		return paint;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		int height = getMeasuredHeight();
		int width = getMeasuredWidth();
		String text = getResources().getString(R.string.removeItem);
		ensureIcon();
		// Measures only the first six characters, so the removeItem string must have at least six.
		whitePaint.getTextBounds(text, 0, 6, textBounds);
		// Text is three quarters of the view height, for example 30 px in a 40 px bar.
		int textSize = height * 3 / 4;
		if (normalState) {
			whitePaint.setTextSize(textSize);
			// The centred text sits half an icon width plus 5 px right of centre, with its
			// baseline placed so the text bounds have equal space above and below. For example,
			// height 40 and bounds 20 high give baseline 30.
			canvas.drawText(text, width / 2 + icon.getWidth() / 2 + 5, height
					- (height - textBounds.height()) / 2, whitePaint);
			// The icon's left edge sits half the text width, half the icon width and 10 px left of
			// centre, with its top at 0.
			canvas.drawBitmap(
					icon,
					width / 2 - textBounds.width() / 2 - icon.getWidth() / 2
							- 10, 0, iconPaint);
		} else {
			redPaint.setTextSize(textSize);
			canvas.drawText(text, width / 2 + icon.getWidth() / 2 + 5, height
					- (height - textBounds.height()) / 2, redPaint);
			canvas.drawBitmap(
					icon,
					width / 2 - textBounds.width() / 2 - icon.getWidth() / 2
							- 10, 0, pressedIconPaint);
		}
	}

	private void ensureIcon() {
		// Sized once, to a square as tall as the view; later height changes do not rescale it.
		if (icon == null) {
			icon = createIcon(R.drawable.icon, getMeasuredHeight(),
					getMeasuredHeight());
		}
	}
	
	public void highlight() {
		normalState = false;
		invalidate();
	}
	
	public void unhighlight() {
		normalState = true;
		invalidate();
	}
	
	private Bitmap createIcon(final int resId, final int width, final int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// The unscaled source is freed after scaling, except in the layout editor or when the
		// scaling returned the source itself.
		if (bitmap != null && bitmap != resized && !isInEditMode())
			bitmap.recycle();

		invalidate();

		return resized;
	}
}
