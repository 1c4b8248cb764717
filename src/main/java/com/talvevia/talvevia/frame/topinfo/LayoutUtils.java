package com.talvevia.talvevia.frame.topinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Each setter replaces the layout params with FrameLayout params, so the view is expected to sit
 * in a FrameLayout.
 */
public class LayoutUtils
{
	public static int measureWidth(View v)
	{	   
		// UNSPECIFIED specs let the view report its natural size without any parent limit.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);    
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);     
		v.measure(widthMeasureSpec, heightMeasureSpec);     
		
	    return v.getMeasuredWidth();		
	}
	
	public static int measureHeight(View v)
	{	   
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);    
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);     
		v.measure(widthMeasureSpec, heightMeasureSpec);     
	    
		return    v.getMeasuredHeight();
	}
	
    public static void setLeftMargin(View view,  int left)
    {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, margin.topMargin, margin.width+left, margin.bottomMargin);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
     }

    public static void setTopMargin(View view,  int top)
    {
        // getLayoutParams() is typed as ViewGroup.LayoutParams, so this constructor copies only
        // width and height. The margins read from it here are 0.
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(margin.leftMargin, top, margin.rightMargin, margin.bottomMargin);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
     }
    
    public static void setMargins(View view,  int left, int top)
    {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
        margin.setMargins(left, top, margin.rightMargin, margin.bottomMargin);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
     }
}
