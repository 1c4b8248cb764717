/*
 * Draws the same row of dot bitmaps as PageIndicatorView, vertically centred. The row is placed so
 * it ends at getRight() instead of being centred.
 */
package General.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.melvetra.HunterCommon.R;

public class PageRightIndicatorView extends View {

	private int selectedIndex = -1;
	private int pageCount = 0;

	public PageRightIndicatorView(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);

		int temp_left = 0;
		int temp_top = 0;
		int r = 5;
		Rect rect = new Rect();
		getDrawingRect(rect);

		// With 3 pages the row is 53 px wide, so if getRight() is 300 the first dot starts at 247.
		// getRight() is the right edge in the parent's coordinates, not the view's width.
		temp_left = getRight() - (pageCount * (r * 2 + 1) + (pageCount - 1) * r * 2);
		temp_top = (rect.height() - (r * 2 + 1)) / 2;

		for (int i = 0; i < pageCount; i++) {
			int bitId = R.drawable.point;
			if (i == selectedIndex) {
				bitId = R.drawable.point_pressed;
			}
			Rect tempRect = new Rect();
			tempRect.left = temp_left;
			tempRect.top = temp_top;
			tempRect.right = temp_left + r * 2 + 1;
			tempRect.bottom = temp_top + r * 2 + 1;

			Bitmap bit = BitmapFactory.decodeResource(getResources(), bitId);
			canvas.drawBitmap(bit, null, tempRect, paint);

			// Same 21 px step as the centred indicator, so the last dot's right edge lands on
			// getRight().
			temp_left += r * 2 + r * 2 + 1;
		}
	}

}
