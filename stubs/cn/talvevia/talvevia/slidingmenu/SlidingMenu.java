// Stand-in for the sliding menu library: content above a left and a right menu frame; the content slides aside (by call or drag) to show one of them.
package cn.talvevia.talvevia.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {
	/** Modes: which menus can be shown. */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	/** Touch modes of the content: drag from its edge, from anywhere, or not at all. */
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int ANIMATION_MS = 250;
	private static final int MARGIN_DP = 48;

	/** Told when a menu starts to open. */
	public interface c_2 {
		void a();
	}

	/** Told when a menu has opened. */
	public interface OnOpenedListener {
		void a();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryMenuFrame;
	private final FrameLayout contentFrame;
	private final int touchSlop;
	private int mode = LEFT;
	private int touchMode = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int secondaryBehindOffset;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private int shadowWidth;
	private c_2 openListener;
	private OnOpenedListener openedListener;
	/** Where the content stands: 0 over both menus, > 0 aside right (left menu shown), < 0 aside left. */
	private float offset;
	/** The menu shown or being shown: 0 none, LEFT + 1 or RIGHT + 1. */
	private int shown;
	private ValueAnimator animator;
	private float downX, downY, downOffset;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuFrame = new FrameLayout(context);
		secondaryMenuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame);
		addView(secondaryMenuFrame);
		addView(contentFrame);
		menuFrame.setVisibility(INVISIBLE);
		secondaryMenuFrame.setVisibility(INVISIBLE);
		setWillNotDraw(false);
	}

	/** Whether a window's decor view can go straight into the content: the stand-in uses no drawing cache. */
	public static boolean q() {
		return true;
	}

	public void setContent(View view) {
		setFrame(contentFrame, view);
	}

	/** Sets the left menu. */
	public void setMenu(View view) {
		setFrame(menuFrame, view);
	}

	/** Sets the right menu. */
	public void c(View view) {
		setFrame(secondaryMenuFrame, view);
	}

	private static void setFrame(FrameLayout frame, View view) {
		frame.removeAllViews();
		if (view == null)
			return;
		if (view.getParent() instanceof ViewGroup)
			((ViewGroup) view.getParent()).removeView(view);
		frame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the mode (LEFT, RIGHT or LEFT_RIGHT); a menu the mode leaves out closes. */
	public void d(int mode) {
		this.mode = mode;
		if ((shown == LEFT + 1 && !allowsLeft()) || (shown == RIGHT + 1 && !allowsRight()))
			i();
	}

	/** Sets how much of the content stays in sight beside the left menu, in px. */
	public void e(int px) {
		behindOffset = px;
		requestLayout();
	}

	/** Sets how much of the content stays in sight beside the right menu, in px. */
	public void s(int px) {
		secondaryBehindOffset = px;
		requestLayout();
	}

	/** Sets the shadow drawn at the content's left edge. */
	public void n(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** Sets the shadow drawn at the content's right edge. */
	public void o(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
		invalidate();
	}

	/** Sets the shadows' width, in px. */
	public void q(int px) {
		shadowWidth = px;
		invalidate();
	}

	/** Sets the touch mode (TOUCHMODE_MARGIN, TOUCHMODE_FULLSCREEN or TOUCHMODE_NONE). */
	public void l(int touchMode) {
		this.touchMode = touchMode;
	}

	public void a(c_2 listener) {
		openListener = listener;
	}

	public void a(OnOpenedListener listener) {
		openedListener = listener;
	}

	/** Shows the menu: the left one, or the right one in RIGHT mode. */
	public void f() {
		open(allowsLeft() ? LEFT : RIGHT, true);
	}

	/** Shows the content, sliding. */
	public void h() {
		close(true);
	}

	/** Shows the content at once. */
	public void i() {
		close(false);
	}

	/** Shows the content if a menu is shown, else the menu. */
	public void toggle() {
		if (shown != 0)
			h();
		else
			f();
	}

	/** Whether the left menu is shown (the only menu, in RIGHT mode the right one). */
	public boolean j() {
		return shown == (allowsLeft() ? LEFT : RIGHT) + 1;
	}

	/** Whether the right menu is shown in LEFT_RIGHT mode. */
	public boolean k() {
		return mode == LEFT_RIGHT && shown == RIGHT + 1;
	}

	private boolean allowsLeft() {
		return mode == LEFT || mode == LEFT_RIGHT;
	}

	private boolean allowsRight() {
		return mode == RIGHT || mode == LEFT_RIGHT;
	}

	private int menuWidth(int side) {
		return Math.max(0, getWidth() - (side == LEFT ? behindOffset : secondaryBehindOffset));
	}

	private void open(int side, boolean animate) {
		if (side == LEFT ? !allowsLeft() : !allowsRight())
			return;
		boolean opening = shown != side + 1;
		shown = side + 1;
		if (opening && openListener != null)
			openListener.a();
		slideTo(edge(), animate, opening);
	}

	private void close(boolean animate) {
		shown = 0;
		slideTo(0, animate, false);
	}

	private void slideTo(float target, boolean animate, final boolean tellOpened) {
		if (animator != null)
			animator.cancel();
		if (!animate || getWidth() == 0) {
			setOffset(target);
			if (tellOpened && openedListener != null)
				openedListener.a();
			return;
		}
		animator = ValueAnimator.ofFloat(offset, target);
		// Every slide takes a fixed 250 ms, unlike the library, whose scroller sets the time from
		// distance and fling speed.
		animator.setDuration(ANIMATION_MS);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (cancelled)
					return;
				// The size may have changed while sliding: end at the menu's edge as it is now.
				setOffset(edge());
				if (tellOpened && openedListener != null)
					openedListener.a();
			}
		});
		animator.start();
	}

	private void setOffset(float value) {
		offset = value;
		contentFrame.setTranslationX(value);
		menuFrame.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
		secondaryMenuFrame.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		menuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
		secondaryMenuFrame.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - secondaryBehindOffset), MeasureSpec.EXACTLY), h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		contentFrame.layout(0, 0, width, height);
		menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), height);
		secondaryMenuFrame.layout(width - secondaryMenuFrame.getMeasuredWidth(), 0, width, height);
		// A menu shown before the first layout, or across a size change, keeps its edge.
		if (shown != 0 && (animator == null || !animator.isRunning()))
			setOffset(edge());
	}

	/** Where the content stands when the shown menu (or none) is fully open. */
	private float edge() {
		return shown == LEFT + 1 ? menuWidth(LEFT) : shown == RIGHT + 1 ? -menuWidth(RIGHT) : 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int height = getHeight();
		if (offset > 0 && shadow != null && shadowWidth > 0) {
			shadow.setBounds((int) offset - shadowWidth, 0, (int) offset, height);
			shadow.draw(canvas);
		} else if (offset < 0 && secondaryShadow != null && shadowWidth > 0) {
			int edge = getWidth() + (int) offset;
			secondaryShadow.setBounds(edge, 0, edge + shadowWidth, height);
			secondaryShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downOffset = offset;
			dragging = false;
			// With a menu shown, a touch on the content in sight is the menu's to take.
			return shown != 0 && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			maybeStartDrag(event);
			return dragging;
		default:
			return false;
		}
	}

	/** Starts a drag when a mostly horizontal move passes the touch slop and the menus and touch mode allow it. */
	private void maybeStartDrag(MotionEvent event) {
		float dx = event.getX() - downX;
		if (dragging || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(event.getY() - downY))
			return;
		if (shown != 0 || mayOpenBy(dx))
			dragging = true;
	}

	private boolean onContent(float x) {
		return offset > 0 ? x >= offset : offset < 0 ? x <= getWidth() + offset : true;
	}

	private boolean mayOpenBy(float dx) {
		if (touchMode == TOUCHMODE_NONE)
			return false;
		float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
		if (dx > 0 && allowsLeft())
			return touchMode == TOUCHMODE_FULLSCREEN || downX <= margin;
		if (dx < 0 && allowsRight())
			return touchMode == TOUCHMODE_FULLSCREEN || downX >= getWidth() - margin;
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			downOffset = offset;
			dragging = false;
			return (shown != 0 && onContent(downX)) || touchMode != TOUCHMODE_NONE;
		case MotionEvent.ACTION_MOVE:
			maybeStartDrag(event);
			if (dragging) {
				float min = allowsRight() ? -menuWidth(RIGHT) : 0;
				float max = allowsLeft() ? menuWidth(LEFT) : 0;
				setOffset(Math.max(min, Math.min(max, downOffset + event.getX() - downX)));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging) {
				// A tap on the content in sight closes the menu.
				if (shown != 0 && onContent(event.getX()))
					h();
				return true;
			}
			dragging = false;
			// Release opens a menu only past half its width; fling speed is ignored here, while
			// the library also settles by a fling's speed.
			if (offset > 0 && offset > menuWidth(LEFT) / 2f)
				open(LEFT, true);
			else if (offset < 0 && -offset > menuWidth(RIGHT) / 2f)
				open(RIGHT, true);
			else
				h();
			return true;
		default:
			return true;
		}
	}
}
