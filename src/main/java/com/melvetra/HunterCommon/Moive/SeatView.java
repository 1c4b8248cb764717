/*
 * Draws a grid of seat bitmaps and lets the user toggle seats by tapping, shrink the grid by
 * pinching and jump to base size with a quick double tap. The first draw fits the grid to the
 * screen; after that, touch handling only changes seatWidth, seatHeight and a pending scale, and
 * onDraw applies that scale once, rescales the bitmaps and resizes the view. Seats are indexed row
 * * columnCount + column in both drawing and hit testing, and each size change is reported to the
 * OnScaleListener.
 */
package com.melvetra.HunterCommon.Moive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DrawAllocation")
public class SeatView extends View {

	private double fitScale;

	Paint paint = new Paint();

	/**
	 * Rows and columns are both spaced seatWidth apart; seatHeight is the side of the square
	 * bitmaps.
	 */
	int baseSeatWidth = 70;
	int baseSeatHeight = 90;
	int seatWidth = baseSeatWidth;
	int seatHeight = baseSeatHeight;
	int touchedSeat;
	int downSeat;

	Bitmap seatSelectedSource;
	Bitmap seatSelectedBitmap;
	Bitmap seatSoldSource;
	Bitmap seatSoldBitmap;
	Bitmap seatCanSelectSource;
	Bitmap seatCanSelectBitmap;

	int rowCount = 0;
	int columnCount = 0;

	Canvas canvas;

	float distance;
	float startDistance;
	float startTouchX;
	float startTouchY;

	/**
	 * Set to 1 when fitted and 5 at base size, raised by each extra finger down and lowered, not
	 * below 1, by each zoom-out step.
	 */
	int zoomState = 0;

	double scale;
	/**
	 * Fourth root of 1/fitScale, so four zoom-out steps from base size reach roughly the fitted
	 * size; with fitScale 0.5 each step multiplies by about 0.84.
	 */
	double zoomStep;

	int viewWidth;
	int viewHeight;

	boolean needsFit = true;

	int pointerCount = 0;
	int pointerDownCount = 0;

	boolean isZooming;

	public SeatView(Context context) {
		super(context);
		selectedSeats = new ArrayList<Integer>();
		soldSeats = new ArrayList<Integer>();
		columnCount = SelectSeatActivity.seatColumns;
		rowCount = SelectSeatActivity.seatRows;

		seatCanSelectSource = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.seat_can_select_normal_two);
		seatSoldSource = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.seat_saled_two);
		seatSelectedSource = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.seat_selected_normal_two);
	}

	public SeatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Height also uses seatWidth because rows are spaced by it; 15 by 15 seats at width 70
		// measure 1050 by 1050.
		setMeasuredDimension(seatWidth * columnCount, seatWidth * rowCount);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if (needsFit) {

			// On a 1080 by 1920 screen with 15 by 15 seats, width gives 1030/15/70 ≈ 0.98 and
			// height 1920/15/70 ≈ 1.83, so 0.98 wins and the int truncation of *= leaves seatWidth
			// 68 and seatHeight 88.
			fitScale = (SelectSeatActivity.screenWidth * 1.0 - 50)
					/ columnCount / seatWidth;
			double otherScale = SelectSeatActivity.screenHeight * 1.0
					/ rowCount / seatWidth;

			if (fitScale > otherScale) {
				fitScale = otherScale;
			}

			zoomStep = Math.pow(1 / fitScale, 1.0 / 4);

			seatWidth *= fitScale;
			seatHeight *= fitScale;
			// The listener is called on the first draw, so it must be set before then.
			listener.onScale(seatWidth);
			needsFit = false;
			scale = 1.0;
			zoomState = 1;
		}

		// Applies a pending zoom-out step once; scale goes back to 1.0 at the end of this method.
		seatWidth *= scale;
		seatHeight *= scale;

		seatCanSelectBitmap = Bitmap.createScaledBitmap(seatCanSelectSource,
				seatHeight, seatHeight, true);
		seatSoldBitmap = Bitmap.createScaledBitmap(seatSoldSource, seatHeight,
				seatHeight, true);
		seatSelectedBitmap = Bitmap.createScaledBitmap(seatSelectedSource,
				seatHeight, seatHeight, true);

		// row 7 and columns 3 and 14 are drawn as sold
		for (int y = 0; y < rowCount; ++y) {
			for (int x = 0; x < columnCount; ++x) {
				canvas.drawBitmap(seatCanSelectBitmap, x * seatWidth, y
						* seatWidth, null);
				if (y == 7) {
					canvas.drawBitmap(seatSoldBitmap, x * seatWidth, y
							* seatWidth, null);
					// Index 107 means row 7, column 2 in a 15-column grid, the same encoding
					// seatIndexAt returns.
					soldSeats.add(y * columnCount + x);
				}
				if (x == 3) {
					canvas.drawBitmap(seatSoldBitmap, x * seatWidth, y
							* seatWidth, null);
					soldSeats.add(y * columnCount + x);
				}
				if (x == 14) {
					canvas.drawBitmap(seatSoldBitmap, x * seatWidth, y
							* seatWidth, null);
					soldSeats.add(y * columnCount + x);
				}
			}
		}

		for (int i = 0; i < selectedSeats.size(); ++i) {
			// Decodes each index back to a cell: 107 % 15 = 2 gives the column and 107 / 15 = 7
			// the row.
			canvas.drawBitmap(seatSelectedBitmap, (selectedSeats.get(i)
					% columnCount)
					* seatWidth, (selectedSeats.get(i) / columnCount)
					* seatWidth, null);
		}

		setLayoutParams(new LinearLayout.LayoutParams(seatWidth * columnCount,
				seatWidth * rowCount));
		scale = 1.0;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			pointerDownCount++;
			if (pointerDownCount == 1) {
				firstTapTime = now(event);
			} else if (pointerDownCount == 2) {
				secondTapTime = now(event);
				// A second press within 400 ms while zoomState is 1 jumps to base size; either way
				// the tap count and times are cleared.
				if (zoomState == 1 && secondTapTime - firstTapTime < 400) {
					seatWidth = baseSeatWidth;
					seatHeight = baseSeatHeight;
					scale = 1.0;
					zoomState = 5;
					listener.onScale(seatWidth);
					invalidate();
				}
				pointerDownCount = 0;
				secondTapTime = 0;
				firstTapTime = 0;

			}

			pointerCount = 1;
			downSeat = seatIndexAt(event);

			break;
		case MotionEvent.ACTION_UP:
			touchedSeat = seatIndexAt(event);
			// A seat toggles only if the finger lifts on the seat it went down on, and a sold seat
			// is never added.
			if (touchedSeat == downSeat && scale >= 1.0) {
				if (selectedSeats.contains(touchedSeat)) {
					// remove gets the position from indexOf, since passing the int seat number
					// itself would remove by position.
					selectedSeats.remove(selectedSeats.indexOf(touchedSeat));
				} else if (!soldSeats.contains(touchedSeat)) {
					selectedSeats.add(touchedSeat);
				}
			}

			// scale is 1.0 after every draw, so a release outside a pinch returns the grid to base
			// size.
			if (scale == 1.0 && !isZooming) {
				seatWidth = baseSeatWidth;
				seatHeight = baseSeatHeight;
				listener.onScale(seatWidth);
				zoomState = 5;
			}

			invalidate();

			pointerCount = 0;
			isZooming = false;
			break;
		case MotionEvent.ACTION_MOVE:
			invalidate();
			if (pointerCount >= 2) {
				distance = distance(event);
				// startDistance is fixed when the second finger goes down, so every move with the
				// fingers still closer than that sets another step, until seatHeight is no longer
				// above baseSeatHeight * fitScale.
				if (isZooming && distance - startDistance > 10) {
					// zooming in is ignored
				} else if (isZooming && startDistance > distance) {
					// zoom out
					if (seatHeight > baseSeatHeight * fitScale) {
						scale = 1 / zoomStep;
						listener.onScale((int) (seatWidth * scale));
						if (zoomState > 1) {
							zoomState--;
						}
						invalidate();
					}

				}
			}
			break;

		case MotionEvent.ACTION_POINTER_UP:
			pointerCount--;

			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// A second finger clears the tap count so a pinch does not count toward a double tap.
			pointerDownCount = 0;
			pointerCount++;
			if (scale >= 1.0) {
				isZooming = true;
			}
			zoomState++;
			startDistance = distance(event);

			break;
		}

		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);

	}

	/**
	 * Linear scan with strict bounds; a point on a border or outside the grid returns 0, the same
	 * as the top-left seat. With seatWidth 68, x 150 and y 520 fall in column 2 and row 7, giving
	 * 107.
	 */
	private int seatIndexAt(MotionEvent event) {
		int r = 0;
		float x = event.getX();
		float y = event.getY();
		for (int row = 0; row < rowCount; ++row) {
			for (int column = 0; column < columnCount; ++column) {
				if ((x > column * seatWidth)
						&& (x < column * seatWidth + seatWidth)
						&& (y > row * seatWidth)
						&& (y < row * seatWidth + seatWidth)) {
					return row * columnCount + column;
				}
			}
		}
		return r;

	}

	private List<Integer> selectedSeats;
	private List<Integer> soldSeats;

	private long firstTapTime;
	private long secondTapTime;

	private long now(MotionEvent event) {
		return System.currentTimeMillis();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	public interface OnScaleListener {
		public void onScale(int seatWidth);
	}

	private OnScaleListener listener = null;

	public void setOnScaleListener(OnScaleListener listener) {
		this.listener = listener;
	}

}
