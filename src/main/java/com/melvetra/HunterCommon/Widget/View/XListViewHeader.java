/*
 * Pull-to-refresh header row: an inflated container holding an arrow and a progress bar, whose
 * height starts at 0 and is set by XListView. setState ignores repeats and swaps the arrow for the
 * progress bar while refreshing. Moving between normal and ready flips the arrow half a turn with
 * 180 ms animations that keep their final angle.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melvetra.HunterCommon.R;

public class XListViewHeader extends LinearLayout {
	private int mState = STATE_NORMAL;

	private Animation rotateUp;
	private Animation rotateDown;

	private final int ROTATE_ANIM_DURATION = 180;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	
	private ViewGroup   container;
	private ImageView   arrow;
	private ProgressBar progressBar;
	
	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
    private void initView(Context context)
    {
        // Height 0 keeps the row hidden until XListView sets a visible height.
        ViewGroup.LayoutParams lp= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0);
      	container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
      	addView(container, lp);
        setGravity(Gravity.BOTTOM);
        //arrow progress
        arrow       = (ImageView)   findViewById(R.id.xlistview_header_arrow);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

      	// 添加动画
        rotateUp = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
        rotateUp.setDuration(ROTATE_ANIM_DURATION);
        rotateUp.setFillAfter(true);   
        rotateDown = new RotateAnimation(-180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        rotateDown.setDuration(ROTATE_ANIM_DURATION);
        rotateDown.setFillAfter(true);  
    }
	
	public void setState(int state) 
	{
		if (state == mState) return ;
		
		if (state == STATE_REFRESHING) 
		{	// 显示进度
			// Clearing the animation drops any held rotation before the arrow is hidden.
			arrow.clearAnimation();
			arrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
		} 
		else 
		{	// 显示箭头
			arrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
		}
		
		switch (state) 
		{
			case STATE_NORMAL:
				// Only a return from READY animates back; a return from REFRESHING clears the
				// animation, so the arrow shows at its unrotated angle.
				if (mState == STATE_READY) 
				{
					arrow.startAnimation(rotateDown);
				}
				if (mState == STATE_REFRESHING)
				{
					arrow.clearAnimation();
				}
				break;
			case STATE_READY:
				if (mState != STATE_READY) 
				{
					arrow.clearAnimation();
					arrow.startAnimation(rotateUp);
				}
				
				break;
			case STATE_REFRESHING:

				break;
			default:
		}
		
		mState = state;
	}
	
	public void setVisibleHeight(int height) 
	{
		// Negative heights are clamped to 0; the container's params are changed in place and set
		// again so a new layout is requested.
		if (height < 0)
		{
			height = 0;
		}
		
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisibleHeight()
    {
        // Laid-out height, so it lags setVisibleHeight until the next layout pass.
        return container.getHeight();
    }
}
