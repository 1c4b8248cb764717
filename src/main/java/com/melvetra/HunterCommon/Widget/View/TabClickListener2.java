package com.melvetra.HunterCommon.Widget.View;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;

import com.melvetra.HunterCommon.util.Utility;

/**
 * Click handler for one tab button of rightSrollableTabView. It moves the view pager to its page,
 * or re-runs tab selection if that page is already showing. It then puts the given drawable above
 * the button's text.
 */
class TabClickListener2 implements View.OnClickListener {

    private final int position;
    private final Drawable icon;
    final rightSrollableTabView tabView;
    private final Button button;

    TabClickListener2(rightSrollableTabView tabView, int position, Drawable icon,Button button) {
        this.tabView = tabView;
        this.position = position;
        this.icon = icon;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // If the pager is already on this page, selectTab is called directly, so the tab strip
        // still highlights and recenters this tab.
        if (tabView.viewPager.getCurrentItem() == position) {
            tabView.selectTab(position);
        } else {
            tabView.viewPager.setCurrentItem(position, true);
        }
        
        // Compound drawables need bounds; using the drawable's minimum size draws it at its
        // natural size.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		button.setCompoundDrawables(null, icon, null, null);
		// Negative padding of 20 dp pulls the drawable down into the text area.
		button.setCompoundDrawablePadding(-Utility.dpToPx(tabView.context, 20.0F));
       
    }
}
