/*
 * Static helpers that measure a view's natural size and rewrite its margins. Each margin setter
 * builds new MarginLayoutParams and wraps them in FrameLayout.LayoutParams before applying them.
 * That makes the setters suited to children of a FrameLayout, such as the overlay rows and
 * container that TopInfoAdapter positions.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LayoutUtils
{
	public static int measureWidth(View v)
	{	   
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
	
    private static ViewGroup.MarginLayoutParams copyParams(View view)
    {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams)
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) params);
        return new ViewGroup.MarginLayoutParams(params);
    }

    public static void setLeftMargin(View view,  int left)
    {
        ViewGroup.MarginLayoutParams margin = copyParams(view);
        margin.setMargins(left, margin.topMargin, margin.rightMargin, margin.bottomMargin);
        
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
        view.setLayoutParams(layoutParams);
     }

    public static void setTopMargin(View view,  int top)
    {
        // The existing margins are copied when the current params carry them, so only the top
        // margin changes here.
        ViewGroup.MarginLayoutParams margin = copyParams(view);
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
