/*
 * Shows the panel's label and schedules HidePanelRunnable on handler2 5000 ms later, so the label
 * hides itself after five seconds.
 */
package com.melvetra.HunterCommon;

class ShowPanelRunnable implements java.lang.Runnable
{

    final MainBasic activity;

    private final MainBasic.TextViewAnimator panel;


    ShowPanelRunnable(MainBasic activity, MainBasic.TextViewAnimator textviewanimator)
    {
        super();
        this.activity = activity;
        panel = textviewanimator;
    }

    public void run()
    {
        panel.getLabel().setVisibility(0);
        activity.handler2.postDelayed(new HidePanelRunnable(this, panel), 5000L);
    }

}
