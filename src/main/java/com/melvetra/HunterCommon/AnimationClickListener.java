/*
 * Click handler that hides the given MainBasic.TextViewAnimator panel, passing the stored
 * animation listener to hide.
 */
package com.melvetra.HunterCommon;

import android.view.View;
import android.view.animation.Animation;

class AnimationClickListener implements android.view.View.OnClickListener
{

    final MainBasic activity;

    private final MainBasic.TextViewAnimator panel;

    private final Animation.AnimationListener listener;


    AnimationClickListener(MainBasic activity, MainBasic.TextViewAnimator textviewanimator, Animation.AnimationListener animationlistener)
    {
        super();
        this.activity = activity;
        panel = textviewanimator;
        listener = animationlistener;
    }

    public void onClick(View view)
    {
        panel.hide(listener);
    }

}
