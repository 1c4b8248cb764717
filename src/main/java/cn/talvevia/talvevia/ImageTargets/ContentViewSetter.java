/*
 * When run, builds the activity's final content view. It turns rendering on and stacks the surface
 * view and any overlay view, both full size, in a new FrameLayout. It then installs that layout
 * and moves the target to state 7.
 */
package cn.talvevia.talvevia.ImageTargets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Helper class for initializing the app */
class ContentViewSetter implements Runnable
{
    final ImageTargets target;
    
    ContentViewSetter(ImageTargets at)
    {
        target = at;
    }
    
    @Override
    public void run()
    {
        target.renderer.renderEnabled = true;
        FrameLayout fl = new FrameLayout(target);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        fl.addView(target.surfaceView, params);
        if (target.getOverlayView() != null)
        {
            View v = target.getOverlayView();
            // A view can have only one parent, so the overlay is detached from any earlier parent
            // first; addView would otherwise throw.
            ViewGroup vg = (ViewGroup) v.getParent();
            
            if (vg != null)
            {
                vg.removeView(v);
            }
            
            v.setBackgroundResource(android.R.color.transparent);
            fl.addView(v, params);
        }
        
        target.setContentView(fl, params);
        target.setState(7);
    }
}
