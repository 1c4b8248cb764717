/*
 * Builds one tab view per ViewPager page inside a horizontal LinearLayout held by this scroll
 * view, and keeps the current tab marked selected and scrolled to the middle. The row is rebuilt
 * only once both setAdapter and setViewPager have given a non-null value, in either order, and
 * each later call to either setter rebuilds it again. Tab clicks go through a TabClickListener
 * that holds this view and the tab's index. selectTab is the single place that sets selection and
 * scroll.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A row of tabs for a ViewPager, one per page, made by a TabViewFactory. A click moves the pager;
 * a click on the current tab centres it again. The selected tab is centred.
 */
public class ScrollableTabView extends HorizontalScrollView {

    ViewPager viewPager = null;
    private TabViewFactory adapter = null;
    private final ArrayList<View> tabViews = new ArrayList<View>();
    /**
     * The only child of this scroll view; tabs are added to it in page order, so child i is page
     * i.
     */
    private final LinearLayout tabContainer;

    public ScrollableTabView(Context context) {
        this(context, null);
    }

    public ScrollableTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setHorizontalFadingEdgeEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer);
    }

    public void setAdapter(TabViewFactory adapter) {
        this.adapter = adapter;
        if (viewPager != null && adapter != null) {
            populateTabs();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null && adapter != null) {
            populateTabs();
        }
    }

    private void populateTabs() {
        // Old tabs are cleared first, so repeated calls do not add a second set.
        tabContainer.removeAllViews();
        tabViews.clear();
        if (viewPager.getAdapter() == null) {
            return;
        }
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            View tab = adapter.getView(i);
            tab.setFocusable(true);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabContainer.addView(tab);
            tabViews.add(tab);
        }
        // The new tabs are not laid out yet, so this centring may work from zero positions;
        // onLayout repeats it once this view's bounds change.
        selectTab(viewPager.getCurrentItem());
    }

    /** A click on the tab that is already current: it is centred again. */
    void onTabReselected(int position) {
        selectTab(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && viewPager != null) {
            selectTab(viewPager.getCurrentItem());
        }
    }

    public void selectTab(int position) {
        if (position < 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == position);
        }
        View selected = tabContainer.getChildAt(position);
        // Centres the tab. A tab at left 400, 100 wide, in a 300-wide view gives 400 - 150 + 50 =
        // 300. The first tab, at left 0, gives 0 - 150 + 50 = -100, which smoothScrollTo clamps to
        // 0.
        int scrollPos = selected.getLeft() - getWidth() / 2 + selected.getMeasuredWidth() / 2;
        smoothScrollTo(scrollPos, getScrollY());
    }
}
