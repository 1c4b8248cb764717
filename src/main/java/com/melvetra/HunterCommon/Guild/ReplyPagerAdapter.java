/*
 * Serves the owner's prebuilt pageViews list to a ViewPager. Each page object is the view itself:
 * it is added to the container when instantiated and removed when destroyed, so isViewFromObject
 * compares by identity. The list must not change size without notifying the adapter.
 */
package com.melvetra.HunterCommon.Guild;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ReplyPagerAdapter extends PagerAdapter
{
    final GuildCommentReplyActvity owner;
    
    ReplyPagerAdapter(GuildCommentReplyActvity activity)
    {
        super();
        this.owner = activity;
    }

    
    @Override
    public int getCount()
    {
        return this.owner.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
    
    @Override
    public void destroyItem(View container, int position, Object object)
    {
        ((ViewPager)container).removeView(this.owner.pageViews.get(position));
    }
    
    @Override
    public Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView(this.owner.pageViews.get(position));
        return this.owner.pageViews.get(position);
    }
}
