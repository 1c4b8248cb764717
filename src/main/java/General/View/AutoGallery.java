/*
 * Gallery that pages on its own: each instance runs a java.util.Timer that fires every 6000 ms
 * after a first 6000 ms delay, using a task and a handler built around this view. The timer is
 * cancelled when the view leaves its window and rebuilt when the view returns. A fling moves
 * exactly one item.
 */
package General.View;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class AutoGallery extends Gallery {

	private Timer timer = new Timer();
	private TimerTask timerTask = new AutoGalleryTimerTask(this);
	final Handler handler = new AutoGalleryHandler(this);

	public AutoGallery(Context context) {
		super(context);
		setSoundEffectsEnabled(false);
		timer.schedule(timerTask, 6000, 6000);
	}

	public AutoGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
		timer.schedule(timerTask, 6000, 6000);
	}

	public AutoGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSoundEffectsEnabled(false);
		timer.schedule(timerTask, 6000, 6000);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A cancelled Timer cannot schedule again, so a fresh Timer and task are made here. On the
		// first attach the constructor's timer is still set, so it is kept.
		if (timer == null) {
			timer = new Timer();
			timerTask = new AutoGalleryTimerTask(this);
			timer.schedule(timerTask, 6000, 6000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A drag to the right (e2 x greater) sends DPAD_LEFT, the previous item. Any other drag
		// sends DPAD_RIGHT, so one fling steps one item.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
