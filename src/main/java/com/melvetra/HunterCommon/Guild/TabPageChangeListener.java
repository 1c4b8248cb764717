/*
 * Keeps GuildActivity's tab header in step with its ViewPager. On each page selection it stores
 * the index and forwards a click on the matching tab view to the owner's onClick. It then slides
 * the indicator image and colors the active tab's label orange, while the other labels use the
 * item color. Scroll callbacks are ignored.
 */
package com.melvetra.HunterCommon.Guild;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.melvetra.HunterCommon.R;

class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
    final GuildActivity owner;
    
    TabPageChangeListener(GuildActivity activity)
    {    
        super();
        this.owner = activity;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        owner.currentTab = position;
        Log.i(getClass().getSimpleName(), "onPageSelected:" + position);
        // tabViews must hold an entry for every page index, or get throws.
        owner.onClick(owner.tabViews.get(owner.currentTab));
        // Page 0 highlights the guild label, page 1 the video label and page 2 the comment label.
        // The actor label is never highlighted, and other positions only get the stored index and
        // the forwarded click.
        switch (owner.currentTab) {
        case 0:
            owner.leftImage.startAnimation(owner.createSlideAnimation(owner.slideOffset, owner.currentIndex));
            owner.guildButton.setTextColor(owner.getResources().getColor(R.color.text_orange));
            owner.commentButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            owner.videoButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            owner.actorButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            break;
        case 1:
            // The second argument is currentIndex plus lastOffset times the page number. For
            // example, currentIndex 0 and lastOffset 240 give 240 for page 1 and 480 for page 2.
            owner.leftImage.startAnimation(owner.createSlideAnimation(owner.slideOffset, owner.currentIndex + owner.lastOffset));
            owner.guildButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            owner.commentButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            owner.videoButton.setTextColor(owner.getResources().getColor(R.color.text_orange));
            owner.actorButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            break;
        case 2:
            owner.leftImage.startAnimation(owner.createSlideAnimation(owner.slideOffset, owner.currentIndex + owner.lastOffset * 2));
            owner.guildButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            owner.commentButton.setTextColor(owner.getResources().getColor(R.color.text_orange));
            owner.videoButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            owner.actorButton.setTextColor(owner.getResources().getColor(R.color.text_video_item));
            break;
        }
    }
}
