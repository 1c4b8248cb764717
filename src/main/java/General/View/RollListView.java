/*
 * A ListView that starts a repeating timer task when it is constructed. It registers itself with
 * the superclass as its scroll, item-click and touch listener. Callers' listeners are stored
 * through the overridden setters and called from its own callbacks. A GestureDetector sets the
 * interacting and flinging flags. When scrolling goes idle, the list jumps back to the top if the
 * last item is fully visible, and the timer restarts if the gesture was a fling and the timer is
 * paused.
 */
package General.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import app.general.lib.R;

import General.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class RollListView extends ListView implements GestureDetector.OnGestureListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	private static final int MODE_ONE	= 1;
	private static final int MODE_TWO	= 2;
	private Timer 	timer;
	private TimerTask 		timerTask;
	private OnScrollListener listener;
	private OnItemClickListener itemClickListener;
	private int duration = 50;
	private OnTouchListener touchListener;
	private GestureDetector gestureDetector;
	boolean interacting;
	final Handler handler = new RollListHandler(this);
	private boolean flinging;
	
	public RollListView(Context context) { this(context, null); }
	public RollListView(Context context, AttributeSet attrs) 
	{
		this(context, attrs, R.style.DivRollList);
	}
	public RollListView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RollList, R.style.DivRollList, defStyle);
		duration = typedArray.getInt(R.styleable.RollList_roll_list_duration, 50);

		this.gestureDetector = new GestureDetector(this);
		// These calls go to super so the superclass keeps this view as its listener. The
		// overridden setters only store a caller's listener for forwarding.
		super.setOnScrollListener(this);
		super.setOnItemClickListener(this);
		super.setOnTouchListener(this);
		this.startRoll();
	}
	
	/**
	 * Stops and restarts the timer, because a scheduled Timer keeps the period it was given.
	 */
	public void setDuration(int duration)
	{
		stopRoll();
		this.duration = duration;
		startRoll();
	}
	
	public int getDuration() { return duration; }

	@Override
	public void setOnTouchListener(OnTouchListener listener) { touchListener = listener; }
	@Override
	public void setOnScrollListener(OnScrollListener listener) { this.listener = listener; }
	@Override
	public void setOnItemClickListener(OnItemClickListener listener) { itemClickListener = listener; }
	
	public void beginTouch()
	{
		interacting = true;
	}
	
	public void endTouch()
	{
		interacting = false;
	}
	
	public void startRoll()
	{
		state = STATE_RUNNING;
		timer = new Timer();
		timerTask = new RollListTask(this);
		timer.schedule(timerTask, duration, duration);
	}
	
	public void stopRoll()
	{
		state = STATE_PAUSED;
		if (timerTask != null) { timerTask.cancel(); }
		if (timer != null) { timer.cancel(); }
		timer = null;
	}
	private static final int STATE_RUNNING = 0;
	private static final int STATE_PAUSED = 1;
	/**
	 * Declared here but initialised before the constructor body runs, so startRoll in the
	 * constructor sees it.
	 */
	int state = STATE_RUNNING;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
		if (this.listener != null) { listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount); }
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (itemClickListener != null) { itemClickListener.onItemClick(parent, view, position, id); }
		interacting = false;
		// Tapping an item resumes a paused roll.
		if (state == STATE_PAUSED) { startRoll(); }
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// The forwarded listener's return value is ignored. Only the gesture detector decides
		// whether the touch is consumed.
		if (touchListener != null) { touchListener.onTouch(v, event); }
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent arg0) 
	{
		LogUtils.debugLog(RollListView.class, "MotionEvent.ACTION_DOWN");
		interacting = true;
		flinging = false;
		// Returning false leaves the down event unconsumed, so the ListView still handles its own
		// scrolling and item clicks.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) 
	{
		LogUtils.debugLog(RollListView.class, "onFling +velocityY:" + velocityY);
		this.flinging = true;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) 
	{
		interacting = false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float distanceY)
	{
		LogUtils.debugLog(RollListView.class, "onScroll +distanceY:" + distanceY);
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) { }

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) 
	{
		LogUtils.debugLog(RollListView.class, "MotionEvent.ACTION_UP");
		interacting = false;
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (listener != null) { listener.onScrollStateChanged(view, scrollState); }
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				// Checks whether the last adapter item is on screen and fully visible. Its child
				// index is its position minus the first visible position.
				int lastVisibleItem = view.getLastVisiblePosition();  
				if (lastVisibleItem == view.getCount() - 1) {
					Rect rect = new Rect();
					View lastView = view.getChildAt(lastVisibleItem - view.getFirstVisiblePosition());
					if (lastView.getGlobalVisibleRect(rect))
					if (lastView.getHeight() == (rect.bottom - rect.top)) {
						this.setSelection(0); // moveToTop
					}
				}
				// Only a fling ends the interaction here. A slow drag that goes idle leaves the
				// timer in whatever state it was.
				if (flinging) {
					LogUtils.debugLog(RollListView.class, "scrollState:" + scrollState);
					interacting = false;
					if (state == STATE_PAUSED) { startRoll(); }
				}
				break;
			}
	}
}
