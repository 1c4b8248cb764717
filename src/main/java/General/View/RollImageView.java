/*
 * Shows one bitmap as a horizontally tiled strip whose height is a fraction of the activity's
 * screen height, and runs a repeating timer task built from this view. The constructor reads the
 * styled attributes; init or loadImage then sizes the view and the bitmap and restarts the timer.
 * Touch drags move offsetX, pausing the timer while the finger is down and restarting it on
 * release. invalidate wraps offsetX by one image width, and onDraw paints three copies around it
 * so the strip appears endless.
 */
package General.View;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.general.lib.R;

import General.util.BitmapHelper;
import General.util.LayoutUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class RollImageView extends View implements View.OnTouchListener 
{
	private int 	duration 	= 50;
	private int 	limit 		= 0;
	private Timer 	timer;
	private TimerTask 		timerTask;
	private Bitmap bitmap;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Stored in tenths of the screen width: the default 1.2 becomes 12.
	 */
	private int minWidthRatio = 12; // 1.2f
	private int placeholderRes = R.drawable.view_no_photo;
	final Handler handler = new RollImageHandler(this);
	private float touchDownX;
	private float offsetAtTouchDown;
	private int heightRatio;
	private int heightBase;
	public enum Mode {
		Left(0), Right(1);
		public final int value;
		private Mode(int v){ value = v; }
		public static Mode fromValue(int value){
			for(Mode s : Mode.values()){ if(s.value == value) return s; }
			return null;
		}
	}
	/**
	 * Null when the styled mode value matches neither Left nor Right.
	 */
	Mode mode;
	private boolean touchEnabled = true;

	private static final int DEFAULT_MODE_INDEX = 2;
	
	public RollImageView(Context context) { this(context, null); }
	public RollImageView(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, R.style.DivRoll); 
	}
	public RollImageView(Context context, AttributeSet attrs, int defStyle) 
	{ 
		super(context, attrs, defStyle);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Roll, R.style.DivRoll, defStyle);
		placeholderRes 	= typedArray.getResourceId(R.styleable.Roll_android_src, R.drawable.view_no_photo);
		duration 		= typedArray.getInt(R.styleable.Roll_roll_duration, 50);
		// Converting the float to tenths keeps the later width checks in integer math. The clamp
		// to 10 means the bitmap is always at least as wide as the screen.
		minWidthRatio 	= (int) (typedArray.getFloat(R.styleable.Roll_roll_minwidth, 1.2f) * 10.0f);
		if (minWidthRatio < 10) { minWidthRatio = 10; }
		heightRatio 	= typedArray.getInt(R.styleable.Roll_roll_image_height, 300);
		heightBase 		= typedArray.getInt(R.styleable.Roll_roll_image_height_base, 960);
		touchEnabled	= typedArray.getBoolean(R.styleable.Roll_roll_touch, true);
		mode 			= Mode.fromValue(typedArray.getInteger(R.styleable.Roll_rool_mode, Mode.Left.value));

		if (heightRatio <= 0) { heightRatio = 300; }
		if (heightBase <= 0) { heightBase = 960; }
		
		if (touchEnabled) { this.setOnTouchListener(this); }
	}
	
	public void init(Activity activity)
	{
		loadImage(activity, placeholderRes);
	}
	
	/**
	 * Requires layout params, so the view must already be inside a parent layout.
	 */
	public void loadImage(Activity activity, int drawableRes)
	{
		int height = LayoutUtils.getActivityScreenHeight(activity);
		limit = LayoutUtils.getActivityScreenWidth(activity);
		// With a screen height of 1920 and the default 300/960 ratio, the view and the image
		// become 600 px tall.
		imageHeight = height * heightRatio / heightBase;
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = imageHeight;
		this.setLayoutParams(params);
		
		bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
		bitmap = BitmapHelper.scaleBitmap(bitmap, (1.0f * imageHeight) / bitmap.getHeight());
		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();
		// The bitmap is widened when it is narrower than limit*minWidthRatio/10. With limit 1080
		// and ratio 12 the minimum is 1296, so a 900x600 bitmap is rescaled to a height of
		// 600*1296/900 = 864.
		if (imageWidth < limit * minWidthRatio / 10) {
			int newbitmapHeight = imageHeight * (limit * minWidthRatio / 10) / imageWidth;
			// The resource is decoded again so that the second scale starts from the source pixels
			// and not from the already scaled bitmap.
			bitmap = BitmapFactory.decodeResource(getResources(), drawableRes);
			bitmap = BitmapHelper.scaleBitmap(bitmap, (1.0f * newbitmapHeight) / bitmap.getHeight());
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();
		}
		// Stopping first cancels any timer that is still running before a new one is created.
		stopRoll();
		startRoll();
	}
	
	private static final int STATE_RUNNING = 0;
	private static final int STATE_PAUSED = 1;
	private int state = STATE_RUNNING;
	float offsetX;
	@Override
	public boolean onTouch(View v, MotionEvent me) {
		int x = 0;
		switch (me.getAction()){
		case MotionEvent.ACTION_DOWN:
			touchDownX = me.getX();
			offsetAtTouchDown = offsetX;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The offset follows the finger: moving 40 px right from the down point sets offsetX
			// to offsetAtTouchDown + 40.
			x =(int)( touchDownX - me.getX());
			offsetX = offsetAtTouchDown - x;
			invalidate();
			break;
		}
		
		// Down and move pause the timer. Up restarts it only if it was paused, so a roll that was
		// already stopped stays stopped.
		if (me.getAction() == MotionEvent.ACTION_DOWN || me.getAction() == MotionEvent.ACTION_MOVE) {
			if (state == STATE_RUNNING) { stopRoll(); } }
		else if (me.getAction() == MotionEvent.ACTION_UP) {
			if (state == STATE_PAUSED) { startRoll(); }
		}
		// Returning true consumes every event, so the view keeps receiving the move and up events
		// of a gesture.
		return true;
	}
	@Override
	public void invalidate()
	{
		// Keeps offsetX between limit - imageWidth and imageWidth by shifting it one image width
		// at a time, so the three copies drawn in onDraw always cover the view.
		if (offsetX - imageWidth >= 0) {
			offsetX -= imageWidth;
		}
		else if (offsetX + imageWidth <= limit) {
			offsetX += imageWidth;
		}
		super.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if(bitmap == null) {
			super.onDraw(canvas);
		}
		else {
			canvas.drawBitmap(bitmap, offsetX - imageWidth, 0, null);
			canvas.drawBitmap(bitmap, offsetX, 0, null);
			canvas.drawBitmap(bitmap, offsetX + imageWidth, 0, null);
		}
	}
	
	public void startRoll()
	{
		state = STATE_RUNNING;
		// A new Timer is created on each start because a cancelled Timer cannot be scheduled
		// again.
		timer = new Timer();
		timerTask = new RollImageTask(this);
		timer.schedule(timerTask, duration, duration);

	}
	
	public void stopRoll()
	{
		state = STATE_PAUSED;
		if (timerTask != null) { timerTask.cancel(); }
		if (timer != null) { timer.cancel(); }
		timer = null;
	}
	
}
