package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvetra.HunterCommon.interfaces.ResultCodeListener;

/**
 * A strip of index letters, laid out along its longer side. Touching or dragging over it reports
 * the index of the letter under the finger to the listener, once per letter reached.
 */
public class SideIndexView extends View {

	private String[] letters = new String[0];
	private ResultCodeListener listener;
	private int lastIndex = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideIndexView(Context context) {
		super(context);
		init();
	}

	public SideIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideIndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setIndexLetters(String[] letters) {
		this.letters = letters == null ? new String[0] : letters;
		invalidate();
	}

	public void setOnIndexSelectedListener(ResultCodeListener listener) {
		this.listener = listener;
	}

	private boolean isVertical() {
		return getHeight() >= getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters.length == 0)
			return;
		boolean vertical = isVertical();
		float step = (vertical ? getHeight() : getWidth()) / (float) letters.length;
		float baseline = (paint.descent() + paint.ascent()) / 2;
		for (int i = 0; i < letters.length; i++) {
			float along = step * i + step / 2;
			if (vertical)
				canvas.drawText(letters[i], getWidth() / 2f, along - baseline, paint);
			else
				canvas.drawText(letters[i], along, getHeight() / 2f - baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (letters.length == 0)
			return super.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			float position = isVertical() ? event.getY() : event.getX();
			float length = isVertical() ? getHeight() : getWidth();
			int index = (int) (position / length * letters.length);
			index = Math.max(0, Math.min(letters.length - 1, index));
			if (index != lastIndex) {
				lastIndex = index;
				if (listener != null)
					listener.onResultCode(index);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastIndex = -1;
			return true;
		}
		return super.onTouchEvent(event);
	}
}
