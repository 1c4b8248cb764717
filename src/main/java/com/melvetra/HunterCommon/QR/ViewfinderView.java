/*
 * A view that only paints. It holds the framing rect it is given and draws it in its own
 * coordinates, repainting on setFramingRect or drawViewfinder. The preview-coordinate rect is
 * stored and returned but never drawn.
 */
package com.melvetra.HunterCommon.QR;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: the screen outside the framing rect is dimmed, and the rect gets
 * a white border with green corners, so the user sees where to hold the code.
 */
public final class ViewfinderView extends View {

	/**
	 * Alpha 0x99 is 153 of 255, about 60% opaque black.
	 */
	private static final int MASK_COLOR = 0x99000000;
	private static final int FRAME_COLOR = Color.WHITE;
	private static final int CORNER_COLOR = 0xFF00C853;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Rect framingRect;
	private Rect framingRectInPreview;

	public ViewfinderView(Context context) {
		super(context);
	}

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Setting the rect invalidates at once, unlike setFramingRectInPreview, because onDraw reads
	 * only this rect.
	 */
	public void setFramingRect(Rect framingRect) {
		this.framingRect = framingRect;
		invalidate();
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	public void setFramingRectInPreview(Rect framingRectInPreview) {
		this.framingRectInPreview = framingRectInPreview;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = framingRect;
		// Nothing is drawn until a rect is set.
		if (frame == null)
			return;
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four fills cover the area outside the rect without overlap: full-width bands above and
		// below, and side strips between top and bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);

		// Corner arms are a tenth of the frame's width, at least 8 px; e.g. a 675 px frame gets 67
		// px arms.
		int corner = Math.max(8, frame.width() / 10);
		paint.setStrokeWidth(6);
		paint.setColor(CORNER_COLOR);
		canvas.drawLine(frame.left, frame.top, frame.left + corner, frame.top, paint);
		canvas.drawLine(frame.left, frame.top, frame.left, frame.top + corner, paint);
		canvas.drawLine(frame.right, frame.top, frame.right - corner, frame.top, paint);
		canvas.drawLine(frame.right, frame.top, frame.right, frame.top + corner, paint);
		canvas.drawLine(frame.left, frame.bottom, frame.left + corner, frame.bottom, paint);
		canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - corner, paint);
		canvas.drawLine(frame.right, frame.bottom, frame.right - corner, frame.bottom, paint);
		canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - corner, paint);
	}
}
