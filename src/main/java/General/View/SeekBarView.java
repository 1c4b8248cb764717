/*
 * A SeekBar that acts as a position indicator for a fixed number of items and is driven through
 * GalleryCallback key and progress calls rather than by touch. setCountAndThumb sets the range and
 * marks the thumb for resizing. onDraw then resizes the thumb to one item's share of the bar once
 * the view has a size. The moveChangeShow flag decides whether key events show and move the bar or
 * hide it.
 */
package General.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import app.general.lib.R;


import General.util.BitmapHelper;
import com.melvetra.HunterCommon.util.DeviceInfo;

import java.lang.reflect.Field;

public class SeekBarView extends SeekBar implements GalleryCallback 
{
	/**
	 * count stays at its old value when setCountAndThumb is given 1 or fewer. A thumbResId of -1
	 * means the current thumb is scaled instead of loading one from a resource.
	 */
	public int count = 0, thumbResId = -1; // original item count
	public boolean thumbPending = false;
	public boolean moveChangeShow = true;
	
	public SeekBarView(Context context) { this(context, null); }
	public SeekBarView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, android.R.attr.seekBarStyle);
	}
	public SeekBarView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		moveChangeShow = getResources().getBoolean(R.bool.seekbar_move_change_show);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarView, defStyle, 0);
		// When false, the bar starts invisible.
		moveChangeShow = typedArray.getBoolean(R.styleable.SeekBarView_seekbar_move_change, true);
		if (!moveChangeShow) {
			this.setVisibility(View.INVISIBLE);
		}
		typedArray.recycle();
	}
	public void setMoveChangeShow(boolean show)
	{
		moveChangeShow = show;
	}
	
	@Override protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The thumb is resized here because the width is 0 until layout. A failed attempt leaves
		// thumbPending set, so it is tried again on the next draw.
		if(thumbPending) {
			if (applyThumbScale()) {
				thumbPending = false;
			}
		}
	}

	public void setCount(int count) {
		setCountAndThumb(count, -1);
	}

	public void setCountAndThumb(int count, int thumbResId) {
		// With one item or none the bar is hidden and the range is left unchanged.
		if (count <= 1) { this.setVisibility(View.INVISIBLE); }
		else {
			this.setMax(count);
			this.count = count;
			this.thumbResId = thumbResId;
			thumbPending = true;
		}
	}
	
	@Override
	public void setMax(int max) {
		if (max > 0) {
			// Progress runs over item indices: a count of 5 gives max 4 and progress 0 to 4.
			// Values of 0 or less are ignored.
			super.setMax(max - 1);	  // index, not count
		}
	}

	@Override
	public void setProgressValue(int value) { this.setProgress(value); }
	
	public boolean applyThumbScale() {
		boolean applied = false;
		
		if (count > 0) {
			// Each item gets an equal slice: a 500 px bar with 5 items gives a thumb 100 px wide
			// and as tall as the bar.
			int w = this.getWidth() / count, h = this.getHeight();
			if (w == 0 || h == 0) { return false; }

			if (thumbResId == -1) {
				Drawable thumb = getThumb();
				if (thumb == null) return false;
				this.setThumb(BitmapHelper.scaleDrawable(getContext(), thumb, w, h));
			} else {
				this.setThumb(loadThumb(thumbResId, w, h));
			}
			
			// A zero offset lets the thumb start at the bar's edge.
			setThumbOffset(0);
			applied = true;
		}
		
		return applied;
	}

	@Override
	public Drawable getThumb() {
		Drawable thumb = null;
		// Below API 16 the thumb has no public getter, so it is read by reflection from
		// AbsSeekBar's private field. If that fails the method returns null and applyThumbScale
		// gives up for that draw.
		if (DeviceInfo.getSdkInt() < 16) {
			try {
				Field mThumbField = AbsSeekBar.class.getDeclaredField("mThumb");
				mThumbField.setAccessible(true);
				thumb = (Drawable) mThumbField.get(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else { thumb = super.getThumb(); }
		return thumb;
	}

	@Override
	public void setThumb(Drawable thumb) {
		if (DeviceInfo.getSdkInt() < 16) {
			// Below API 16 the thumb's bounds are set to its intrinsic size before it is handed to
			// the superclass.
			int intrinsicWidth = thumb.getIntrinsicWidth();
			int intrinsicHeight = thumb.getIntrinsicHeight();
			thumb.setBounds(new Rect(0, 0, intrinsicWidth, intrinsicHeight));
		}
		super.setThumb(thumb);
	}
	
	public BitmapDrawable loadThumb(int resId, int w, int h) {
		BitmapDrawable bmpDr = null;
		Bitmap thumbBm = BitmapFactory.decodeResource(getResources(), resId);
		// A resource that does not decode as a bitmap is loaded as a Drawable and scaled through
		// BitmapHelper instead.
		if (thumbBm != null) {
			thumbBm = Bitmap.createScaledBitmap(thumbBm, w, h, true);
			bmpDr = new BitmapDrawable(thumbBm);
			bmpDr.setTargetDensity(getResources().getDisplayMetrics());
		} else {
			Drawable thumb = getResources().getDrawable(resId);
			bmpDr = BitmapHelper.scaleDrawable(getContext(), thumb, w, h);
		}
		return bmpDr;
	}

	@Override
	public void onKeyDispatch(int keyCode) { 
		if (moveChangeShow) {
			if (count > 1) { setVisibility(View.VISIBLE); }
			// Only left and right are forwarded, as key presses with no KeyEvent, so the SeekBar
			// steps its progress.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				this.onKeyDown(keyCode, null);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				this.onKeyDown(keyCode, null);
			}
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Shows and steps the bar the same way as onKeyDispatch, but ignores moveChangeShow.
	 */
	@Override public void onKeyDispatchAlways(int keyCode) {
		if (count > 1) { setVisibility(View.VISIBLE); }
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			this.onKeyDown(keyCode, null);
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			this.onKeyDown(keyCode, null);
		} 
	}
	/**
	 * Touch is ignored, so the user cannot drag the bar.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
