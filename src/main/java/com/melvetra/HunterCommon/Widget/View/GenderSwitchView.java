/*
 * Two-state switch drawn as a cursor sliding in a container. A tap, or a drag released by
 * CursorTouchListener, leads to switchTo, which records the target side and whether it differs
 * from checked. switchTo then starts a 100 ms translate. CursorAnimationListener commits the new
 * bounds, and SwitchLayoutHandler lays the cursor out there. The cursor* fields are shared state
 * written by all of these classes.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class GenderSwitchView extends LinearLayout implements View.OnClickListener {

	boolean checked = true;
	/**
	 * Set by switchTo and read when the slide ends: checked flips only if the slide went to the
	 * other side.
	 */
	boolean changed = false;
	OnCheckedChangeListener listener;

	/**
	 * Container edges in this view's coordinates. Refreshed on every layout and used to clamp and
	 * pin the cursor.
	 */
	int leftBound;
	int rightBound;
	int cursorLeft;
	int cursorTop;
	int cursorRight;
	int cursorBottom;

	ImageView cursor;
	private RelativeLayout container;
	private ImageView ivTrue;
	private ImageView ivFalse;
	private TextView textTrue;
	private TextView textFalse;

	int margin = 1;
	private static final int MODE_TRUE = 1;
	private static final int MODE_FALSE = 2;

	/**
	 * Side the current or last slide is heading to: MODE_TRUE is left, MODE_FALSE is right.
	 */
	int mode = MODE_TRUE;
	private Animation cursorAnimation;
	Handler handler = new SwitchLayoutHandler(this);
	private static final int MSG_LAYOUT_CURSOR = 100;
	private Context context;

	public GenderSwitchView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The child positions read below only exist after super.onLayout, which also resets the
		// cursor fields to the cursor's laid-out bounds.
		super.onLayout(changed, l, t, r, b);
		leftBound = container.getLeft();
		rightBound = container.getRight();
		cursorLeft = cursor.getLeft();
		cursorTop = cursor.getTop();
		cursorRight = cursor.getRight();
		cursorBottom = cursor.getBottom();
	}

	@Override
	public void onClick(View v) {
		if (v == this) {
			switchTo(!checked);
		}
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated into this view, so the returned view is this itself, and v ==
		// this holds in onClick.
		View layout = inflater.inflate(R.layout.gender_switch_view, this);
		layout.setOnClickListener(this);

		container = (RelativeLayout) layout.findViewById(R.id.sv_container);
		textTrue = (TextView) layout.findViewById(R.id.switch_text_true);
		textFalse = (TextView) layout.findViewById(R.id.switch_text_false);
		ivTrue = (ImageView) layout.findViewById(R.id.switch_iv_true);
		ivFalse = (ImageView) layout.findViewById(R.id.switch_iv_false);
		onCursorMoved();

		// The cursor is found after onCursorMoved runs; onCursorMoved has an empty body.
		cursor = (ImageView) layout.findViewById(R.id.iv_switch_cursor_true);
		cursor.setClickable(false);
		cursor.setOnTouchListener(new CursorTouchListener(this));
	}

	final void onCursorReleased() {

		// Compares the cursor's center with half the container width. For example, with a 200-wide
		// container and a 40-wide cursor at left 70, the center is 90, which is at most 100, so
		// the switch goes to true (left).
		float halfContainer = (float) ((rightBound - leftBound) / 2.0);
		float halfCursor = (float) ((cursorRight - cursorLeft) / 2.0);

		if (cursorLeft + halfCursor <= halfContainer) {
			switchTo(true);
		} else {
			switchTo(false);
		}
	}

	private void switchTo(boolean isTrue) {
		// Only a real change of side sets changed; sliding back to the current side animates
		// without notifying anyone.
		if (this.checked != isTrue) {
			changed = true;
		} else {
			changed = false;
		}
		if (isTrue) {
			mode = MODE_TRUE;
		} else {
			mode = MODE_FALSE;
		}
		startCursorAnimation();
	}

	private void startCursorAnimation() {
		int distance = 0;
		cursorAnimation = null;
		if (mode == MODE_TRUE) {
			// The distance is the gap between the cursor and the target edge minus the margin. The
			// same value goes to the listener so it can apply the move to the stored bounds.
			distance = cursorLeft - leftBound - margin;
			cursorAnimation = new TranslateAnimation(0F, -distance, 0F, 0F);
		} else {
			distance = rightBound - margin - cursorRight;
			cursorAnimation = new TranslateAnimation(0F, distance, 0F, 0F);
		}
		cursorAnimation.setDuration(100L);
		cursorAnimation.setInterpolator(new LinearInterpolator());
		cursorAnimation.setAnimationListener(new CursorAnimationListener(this,
				distance));
		cursor.startAnimation(cursorAnimation);
	}

	final void onCursorMoved() {
		
	}

	/**
	 * Places the cursor directly at the edge for the current checked value, with no animation. Top
	 * and bottom are kept from the last layout.
	 */
	private void layoutCursor() {
		if (checked) {
			cursorLeft = leftBound + margin;
			cursorRight = (leftBound + margin + cursor.getWidth());
		} else {
			cursorLeft = rightBound - margin - cursor.getWidth();
			cursorRight = (rightBound - margin);
		}

		cursor.layout(cursorLeft, cursorTop, cursorRight, cursorBottom);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Setting the current value again returns early, so the listener is not called and nothing
		// is relaid out.
		if (this.checked == checked)
			return;
		this.checked = checked;

		if (listener != null) {
			listener.onCheckedChanged(checked);
		}
		layoutCursor();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public interface OnCheckedChangeListener {
		public abstract void onCheckedChanged(boolean selected);
	}

}
