/*
 * Scratch card view. A source image is scaled to the given size and copied into an offscreen mask
 * bitmap. Finger strokes are drawn onto the mask with a paint that makes pixels transparent,
 * revealing the view's background. When a finger lifts, the share of fully transparent pixels is
 * counted. At 40% or more, the listener is told and the whole mask is cleared.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.melvetra.HunterCommon.Widget.OnPageChangeListener;

public class ScratchView extends View{
	/**
	 * Fraction of mask pixels with alpha 0, from 0 to 1. Updated only when a finger lifts.
	 */
	public float erasedRatio = 0.0f;
	private final static float ALPHA_ZERO = 0.0f;

	private float lastX;
	private float lastY;
	private Bitmap maskBitmap;
	private Canvas maskCanvas;
	private Path strokePath;
	private Paint eraserPaint;
	
	private int viewWidth;
	private int viewHeight;
	
	Bitmap sourceBitmap;
	private OnPageChangeListener  eraseListener;
	
	/**
	 * Each constructor must set viewWidth and viewHeight before scaleToView and initMask, because
	 * both size their bitmaps from these fields.
	 */
	public ScratchView(Context context, int resid,int screenWidth,int screenHeight) {
		super(context);
		this.setFocusable(true);
		viewWidth = screenWidth;
		viewHeight = screenHeight;
		sourceBitmap = BitmapFactory.decodeResource(getResources(), resid);
		sourceBitmap = scaleToView(sourceBitmap); 
		initMask(sourceBitmap);
	}
	
	public ScratchView(Context context, int background, int resid, int screenWidth,
            int screenHeight) {
        super(context);
        setFocusable(true);
        viewWidth = screenWidth;
        viewHeight = screenHeight;
        setBackgroundResource(background);
        sourceBitmap = BitmapFactory.decodeResource(getResources(), resid);
        sourceBitmap = scaleToView(sourceBitmap);
        initMask(sourceBitmap);
    }
	
	public ScratchView(Context context, Bitmap bitmap, int screenWidth,
	                int screenHeight) {
	    super(context);
	    setFocusable(true);
	    viewWidth = screenWidth;
	    viewHeight = screenHeight;
	    sourceBitmap = bitmap;
        sourceBitmap = scaleToView(sourceBitmap);
        initMask(sourceBitmap);
	}
	
	/**
	 * 获取屏幕长宽
	 */
	private void initScreenSize() {
		int width, height;
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		viewWidth = width;
		viewHeight = height;
	}

	private Bitmap getPlaceholderBitmap() {
		return null;
	}

	/**
	 * resize bitmap
	 */
	private Bitmap scaleToView(Bitmap origBitmap) {
		// Stretches to exactly viewWidth × viewHeight, ignoring the aspect ratio, with filtering
		// on.
		Bitmap  newBitmap = Bitmap.createScaledBitmap(
				origBitmap, viewWidth, viewHeight, true);
		return newBitmap;
	}

	private void initLayer(){

	}
	
	/**
	 * 初始化蒙版
	 */
	private void initMask(Bitmap paramBitmap) {
		// With DST_IN, the result is the destination scaled by the paint's alpha; alpha 0 makes
		// every stroked pixel fully transparent.
		this.eraserPaint = new Paint();
		this.eraserPaint.setAlpha(0);
		this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		this.eraserPaint.setAntiAlias(true);
		this.eraserPaint.setDither(true);
		this.eraserPaint.setStyle(Paint.Style.STROKE);
		this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
		this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
		// An 88 px round-capped stroke, so each swipe clears a band about 88 px wide.
		this.eraserPaint.setStrokeWidth(88.0F);
		this.strokePath = new Path();
		// ARGB_8888 keeps an alpha channel, which the erasing and the transparency count depend
		// on.
		this.maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight,Bitmap.Config.ARGB_8888);
		this.maskCanvas = new Canvas();
		this.maskCanvas.setBitmap(this.maskBitmap);
		this.maskCanvas.drawBitmap(paramBitmap, 0.0F, 0.0F, null);
	}
	
	@Override
	protected void onDraw(Canvas paramCanvas) {
		// The mask is drawn first and the current path is stamped into it afterwards, so each
		// stroke shows up on screen at the next invalidate.
		paramCanvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, null);
		this.maskCanvas.drawPath(this.strokePath, this.eraserPaint);
		super.onDraw(paramCanvas);
	}
	
	/**
	 * 开刮
	 */
	private void startStroke(float x, float y) {
		
		// A new touch starts a fresh path; earlier strokes are already burned into the mask
		// bitmap.
		this.strokePath.reset();
		this.strokePath.moveTo(x, y);
		lastX = x;
		lastY = y;
	}
	
	/**
	 * 继续刮
	 */
	private void continueStroke(float x, float y) {
		
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		if(dx >= 0 || dy >= 0){	
			// Curving to the midpoint, with the last point as control, smooths the stroke between
			// touch samples.
			float centerX = (lastX + x) / 2;
			float centerY = (lastY + y) / 2;
			this.strokePath.quadTo(lastX, lastY,centerX, centerY);
			lastX = x;
			lastY = y;
		}
	}

	/**
	 * 计算透明像素点的个数
	 */
	private void computeErasedRatio(){
		// Finishes the stroke at the last point and burns it into the mask before counting, so the
		// count includes this stroke.
		this.strokePath.lineTo(this.lastX, this.lastY);
		this.maskCanvas.drawPath(this.strokePath, this.eraserPaint);
		this.strokePath.reset();
		// The array is used only for its length, width × height, which serves as the ratio's
		// denominator.
		int[] arrayOfInt = new int[this.maskBitmap.getWidth()
				* this.maskBitmap.getHeight()];
		float numOfTransparentPixel = 0;
		for (int i = 0;i < this.maskBitmap.getHeight();i++) {
			for (int j = 0;j < this.maskBitmap.getWidth();j++) {
				if (Color.alpha(maskBitmap.getPixel(j, i)) == 0) {
					numOfTransparentPixel++;
				} else {
					continue;
				}
			}
		}
		// For example, 300,000 clear pixels out of 480 × 800 = 384,000 gives a ratio of about
		// 0.78.
		this.erasedRatio = numOfTransparentPixel / arrayOfInt.length;
	}
	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		float getX = paramMotionEvent.getX();
		float getY = paramMotionEvent.getY();
		switch (paramMotionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startStroke(getX,getY);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			computeErasedRatio();
			invalidate();
			// With no listener set, the mask is never cleared automatically, whatever the ratio.
			if(erasedRatio >= 0.4&& eraseListener!=null){
				//手指抬起后，超过40%的像素被擦除，就消除遮罩，显示完整的图画
				eraseListener.onReachLastScreen();
				this.clearMask();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(getX,getY);
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}

	public void clearMask(){
	    Paint localPaint = new Paint();
	    // CLEAR wipes the whole mask to transparent, showing everything beneath it.
	    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	    this.maskCanvas.drawPaint(localPaint);
	    localPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	    invalidate();	
	}

	public void setEraseListener(OnPageChangeListener eraseListener) {
		this.eraseListener = eraseListener;
	}
	

}
