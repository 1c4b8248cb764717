/*
 * Draws a row of pageCount dot bitmaps centred in the view, using the pressed dot for
 * selectedIndex and the plain dot for every other page.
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

public class PageIndicatorView extends View {

	/**
	 * -1 matches no index, so no dot is highlighted. With pageCount 0 the loop draws nothing.
	 */
	private int selectedIndex = -1;
	private int pageCount = 0;

	public PageIndicatorView(Context p_context) {
		super(p_context);
	}

	public PageIndicatorView(Context p_context, AttributeSet p_attrs) {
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

		// Each dot is 2r+1 = 11 px wide with a 10 px gap, so 3 pages need 33 + 20 = 53 px. In a
		// 100 px wide view the row starts at (100 - 53) / 2 = 23.
		temp_left = (rect.width() - (pageCount * (r * 2 + 1) + (pageCount - 1) * r * 2)) / 2;
		// Vertical centring: a 31 px tall view gives (31 - 11) / 2 = 10.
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

			// Steps 21 px (an 11 px dot plus a 10 px gap), giving lefts of 23, 44 and 65 in that
			// example.
			temp_left += r * 2 + r * 2 + 1;
		}
	}

}
