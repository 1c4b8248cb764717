// Stand-in for the pull-to-refresh library: a frame around a scrolling view; pulling that view past its start or end edge and letting go starts a refresh.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Pulls run along x, the one direction this app's views scroll in. */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
	/** A pull mode under its second name, as the pull-event callback receives it. */
	public interface b_2 {
	}

	/** Which edges can be pulled. */
	public enum Mode implements b_2 {
		/**
		 * There is no MANUAL_REFRESH_ONLY mode here, unlike the library's Mode, so a ptrMode value
		 * past 3 gives no mode.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean allows(Mode edge) {
			return this == BOTH || this == edge;
		}
	}

	/** The state of a pull. */
	public enum j {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Told of each change of a pull's state. */
	public interface d_2<V extends View> {
		void a(PullToRefreshBase<V> refreshView, j state, b_2 mode);
	}

	private static final float FRICTION = 2f;

	private final T refreshableView;
	private final ProgressBar startIndicator;
	private final ProgressBar endIndicator;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	private j state = j.RESET;
	private boolean scrollingWhileRefreshing;
	private OnRefreshListener<T> refreshListener;
	private d_2<T> pullListener;
	private float downX;
	private boolean dragging;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context, attrs);
		startIndicator = new ProgressBar(context);
		endIndicator = new ProgressBar(context);
		super.addView(refreshableView, -1, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		super.addView(startIndicator, -1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL));
		super.addView(endIndicator, -1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		startIndicator.setVisibility(GONE);
		endIndicator.setVisibility(GONE);
		Mode given = modeAttribute(attrs);
		if (given != null)
			a(given);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** The ptrMode attribute (0 disabled, 1 start, 2 end, 3 both), if the layout gives one. */
	private static Mode modeAttribute(AttributeSet attrs) {
		if (attrs == null)
			return null;
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if ("ptrMode".equals(attrs.getAttributeName(i))) {
				int value = attrs.getAttributeIntValue(i, -1);
				return value >= 0 && value < Mode.values().length ? Mode.values()[value] : null;
			}
		}
		return null;
	}

	/** Children from a layout go into the scrolling view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (refreshableView instanceof ViewGroup && child != refreshableView && child != startIndicator && child != endIndicator)
			((ViewGroup) refreshableView).addView(child, index, params);
		else
			super.addView(child, index, params);
	}

	/** The scrolling view. */
	public final T f() {
		return refreshableView;
	}

	/** Sets the edges that can be pulled. */
	public final void a(Mode mode) {
		this.mode = mode;
		if (mode == Mode.PULL_FROM_START || mode == Mode.PULL_FROM_END)
			currentMode = mode;
		else if (mode == Mode.BOTH && state != j.REFRESHING)
			currentMode = Mode.PULL_FROM_START;
	}

	/** The edge of the current (or last) pull. */
	public final Mode b() {
		return currentMode;
	}

	/** Lets the scrolling view scroll while it refreshes. */
	public final void d(boolean enabled) {
		scrollingWhileRefreshing = enabled;
	}

	public final void a(OnRefreshListener<T> listener) {
		refreshListener = listener;
	}

	public final void a(d_2<T> listener) {
		pullListener = listener;
	}

	/** Whether the scrolling view is at its end edge, where a pull from the end can start. */
	public final boolean t() {
		return !refreshableView.canScrollHorizontally(1);
	}

	private boolean atStart() {
		return !refreshableView.canScrollHorizontally(-1);
	}

	/** Ends the refresh and puts the view back. */
	public final void m() {
		// The view jumps back at once, while the library scrolls its header back smoothly.
		refreshableView.setTranslationX(0);
		startIndicator.setVisibility(GONE);
		endIndicator.setVisibility(GONE);
		setState(j.RESET);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (state == j.REFRESHING)
			return !scrollingWhileRefreshing;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			maybeStartPull(event.getX() - downX);
			break;
		default:
			break;
		}
		return dragging;
	}

	/** Starts a pull when the move passes the touch slop toward an edge that is reached and allowed. */
	private void maybeStartPull(float dx) {
		if (dragging || Math.abs(dx) <= touchSlop)
			return;
		Mode edge = null;
		if (dx > 0 && mode.allows(Mode.PULL_FROM_START) && atStart())
			edge = Mode.PULL_FROM_START;
		else if (dx < 0 && mode.allows(Mode.PULL_FROM_END) && t())
			edge = Mode.PULL_FROM_END;
		if (edge == null)
			return;
		dragging = true;
		currentMode = edge;
		(edge == Mode.PULL_FROM_START ? startIndicator : endIndicator).setVisibility(VISIBLE);
		setState(j.PULL_TO_REFRESH);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (state == j.REFRESHING)
			return true;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			dragging = false;
			return mode != Mode.DISABLED;
		case MotionEvent.ACTION_MOVE:
			maybeStartPull(event.getX() - downX);
			if (!dragging)
				return true;
			float offset = (event.getX() - downX) / FRICTION;
			offset = currentMode == Mode.PULL_FROM_START ? Math.max(0, offset) : Math.min(0, offset);
			refreshableView.setTranslationX(offset);
			setState(Math.abs(offset) > threshold() ? j.RELEASE_TO_REFRESH : j.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!dragging)
				return true;
			dragging = false;
			if (state == j.RELEASE_TO_REFRESH) {
				refreshableView.setTranslationX(currentMode == Mode.PULL_FROM_START ? threshold() : -threshold());
				setState(j.REFRESHING);
				// onRefresh runs as soon as the finger lifts; the library calls it only after the
				// view has scrolled smoothly to its refreshing position.
				if (refreshListener != null)
					refreshListener.onRefresh(this);
			} else {
				m();
			}
			return true;
		default:
			return true;
		}
	}

	/** How far the view must be pulled: the indicator's width, or 48dp before it is measured. */
	private float threshold() {
		int width = startIndicator.getWidth();
		return width > 0 ? width : 48 * getResources().getDisplayMetrics().density;
	}

	private void setState(j newState) {
		if (state == newState)
			return;
		state = newState;
		if (pullListener != null)
			pullListener.a(this, state, currentMode);
	}
}
