/*
 * Load-more footer row whose visible height is the height of one inflated container, starting at 0
 * so the row takes no space. setState switches the progress bar and hint text among three states
 * and ignores repeats. setVisibleHeight and getVisibleHeight are how XListView grows, animates and
 * reads the row.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	
	//容器LinearLayout
	private LinearLayout mContainer;
	//提示文字
	private TextView mHintTextView;
	
	private View mProgressBar;
	
	private int mState = STATE_NORMAL;
	
	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		//文字容器
		LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(mContainer, lps);
		setGravity(Gravity.BOTTOM);
		
		//文案
		mHintTextView = (TextView)findViewById(R.id.xlistview_footer_hint_textview);
		//progress
		mProgressBar = (ProgressBar)findViewById(R.id.xlistview_footer_progressbar);
    		
		mHintTextView.setText("");
	}
	
	public void setState(int state) {
		if (state == mState) return ;

		// The progress bar shows only while loading; INVISIBLE keeps its space in the layout.
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		
		// 显示文字
		switch(state){
		case STATE_NORMAL:
			mHintTextView.setText("");
			break;
		
		case STATE_READY:
			if (mState != STATE_READY) {
				mHintTextView.setText("");
			}
			break;		
		case STATE_LOADING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		
		mState = state;
	}
	
	public void setVisibleHeight(int height) {
		// Negative heights from a shrinking drag are clamped to 0.
		if (height < 0) height = 0;
		LayoutParams lps = (LayoutParams)mContainer.getLayoutParams();
		lps.height = height;
		mContainer.setLayoutParams(lps);
	}

	public int getVisibleHeight() {
		// Returns the laid-out height, which reflects a new setVisibleHeight only after the next
		// layout pass.
		return mContainer.getHeight();
	}
}
