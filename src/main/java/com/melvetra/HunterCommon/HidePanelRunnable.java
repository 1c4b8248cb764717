/*
 * Hides the panel without a listener, but only if its label is still visible (0 is View.VISIBLE).
 */
package com.melvetra.HunterCommon;

class HidePanelRunnable implements java.lang.Runnable
{

    final ShowPanelRunnable parent;

    private final MainBasic.TextViewAnimator panel;


    HidePanelRunnable(ShowPanelRunnable showpanelrunnable, MainBasic.TextViewAnimator textviewanimator)
    {
        super();
        parent = showpanelrunnable;
        panel = textviewanimator;
    }

    public void run()
    {
        if(panel.getLabel().getVisibility() == 0)
            panel.hide(null);
    }

}
