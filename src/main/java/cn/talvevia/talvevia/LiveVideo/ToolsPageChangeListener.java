/*
 * Links the tools ViewPager to LiveVideoToolsScrollView. Only onPageSelected acts, passing the new
 * page index to selectDot, so the marked dot changes only when the selected page changes; scroll
 * offsets and scroll states are ignored.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the tools page that the pager shows.
 */
class ToolsPageChangeListener implements ViewPager.OnPageChangeListener
{
    final LiveVideoToolsScrollView scrollView;

    ToolsPageChangeListener(LiveVideoToolsScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    @Override
    public void onPageSelected(int position)
    {
        scrollView.selectDot(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
