/*
 * Shrinks a view's layout height from its starting value toward zero over the run of the
 * animation, then hides the view on the last frame.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
	final DefaultListActivity activity;
	private final View view;
	private final int height;
	CollapseAnimation(DefaultListActivity a,View view,int height){
		activity = a;
		this.view = view;
		this.height = height;
	}
	
   @Override 
   protected void applyTransformation(float interpolatedTime, Transformation t) { 
           // The final frame sets GONE rather than height 0, so the view leaves the layout
           // entirely.
           if(interpolatedTime == 1){ 
        	   view.setVisibility(View.GONE);
           }else{ 
        	   // With height 200 at interpolatedTime 0.25 the view is set to 200 - 50 = 150;
        	   // requestLayout applies the new height.
        	   view.getLayoutParams().height = height - (int)(height * interpolatedTime);     
        	   view.requestLayout(); 
           } 
   } 

   @Override 
   public boolean willChangeBounds() { 
           // Returning true tells the framework that this animation changes the view's bounds.
           return true; 
   } 
}
