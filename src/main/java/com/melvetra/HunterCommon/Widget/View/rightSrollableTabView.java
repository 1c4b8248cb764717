/*
 * Scrollable row of tab buttons linked to a ViewPager. Once both a ViewPager and a TabViewFactory
 * are set, populateTabs builds one button per pager page and gives each a click listener. It then
 * selects the current page's tab. selectTab highlights a single tab and smoothly scrolls to center
 * it. Layout changes re-run the selection.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;

public class rightSrollableTabView extends HorizontalScrollView {

    ViewPager viewPager = null;

    private boolean promptEnabled;

    private TabViewFactory adapter = null;

    /**
     * Tab buttons in page order; rebuilt together with tabContainer on every populateTabs call.
     */
    private final ArrayList<View> tabViews = new ArrayList<View>();

    private final LinearLayout tabContainer ;
    
    /**
     * Assigned only by the one- and two-argument constructors, after the chained constructor
     * returns.
     */
    Context context;
    
    public rightSrollableTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);

        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
    }
    
    public rightSrollableTabView(Context context) {
        this(context, null);
        this.context = context;
    }

    public rightSrollableTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context  = context;
    }


    /**
     * Each setter rebuilds the tabs only when both the pager and the factory are present, so they
     * can be set in either order.
     */
    public void setAdapter(TabViewFactory adapter) {
        this.adapter = adapter;
        if (viewPager != null && this.adapter != null) {
            populateTabs();
        }
    }
    
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if(this.viewPager != null && adapter != null){
            populateTabs();
        }
    }
    
    public void setPromptEnabled(boolean enablePrompt){
        this.promptEnabled = enablePrompt;
        
        if(viewPager != null && adapter != null){
            populateTabs();
        }
    }
    
    public boolean isPromptEnabled(){
        return promptEnabled;
    }

    private void populateTabs() {
        // Old tabs are removed first, so repeated calls replace the tabs rather than appending.
        tabContainer.removeAllViews();
        tabViews.clear();
        
        Drawable viewpromting = getResources().getDrawable(R.drawable.exchange_promting_img);
        Drawable promptingbg = getResources().getDrawable(R.drawable.promting_bg);
        if (adapter != null) {
            // The tab count comes from the pager's adapter, not from the factory: page i gets
            // factory view i.
            for(int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            	View view = adapter.getView(i);
                Button tabView = (Button)view.findViewById(R.id.tabs);
                
                viewpromting.setBounds(0, 0, viewpromting.getMinimumWidth(),
                		viewpromting.getMinimumHeight());
                // Only the tab at index 1 gets the prompt image above its text, and only while
                // prompting is enabled.
                if(i == 1&&isPromptEnabled()){
					tabView.setCompoundDrawables(null, viewpromting, null, null);
					tabView.setCompoundDrawablePadding(-Utility.dpToPx(context, 20.0F));
                }
                
                tabContainer.addView(tabView);
                tabView.setFocusable(true);
                tabViews.add(tabView);

                // The same promptingbg drawable instance is passed to every tab's listener.
                tabView.setOnClickListener(new TabClickListener2(this, i, promptingbg,tabView));
            }
            selectTab(viewPager.getCurrentItem());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Positions and widths are valid only after layout, so re-centering runs again when the
        // bounds change.
        if (changed) {
            if (viewPager != null) {
                selectTab(viewPager.getCurrentItem());
            }
        }
    }

    public void selectTab(int position) {
        for (int tabNum = 0, i = 0; i < tabContainer.getChildCount(); i++, tabNum++) {
            tabContainer.getChildAt(i).setSelected(tabNum == position);
        }

        final View selectedChild = tabContainer.getChildAt(position);
        final int selectedWidth = selectedChild.getMeasuredWidth();

        // Centers the selected tab. For example, a tab at left 300 and 100 wide, in a 400-wide
        // view, gives 300 - 200 + 50 = 150.
        final int scrollPos = (selectedChild.getLeft() - (getWidth() / 2)) + (selectedWidth / 2);

        smoothScrollTo(scrollPos, getScrollY());
    }

}
