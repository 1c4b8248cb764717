/*
 * Horizontal pager that lays tools or gifts out in pages of six slots, with a row of dots marking
 * the current page. setToolsData and setGiftsData clear pageViews and build one
 * LiveVideoToolsPageView per six items. bindItem fills each used slot and stores a ToolItem as its
 * tag, and clearItem hides the leftover slots. setupPager then attaches the shared adapter over
 * pageViews and rebuilds the dots with the first one selected. Page changes go to a
 * ToolsPageChangeListener built with this view.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Profile.Message.ViewListPagerAdapter;
import com.melvetra.HunterCommon.Widget.Activity.CommonActivity;

import java.util.ArrayList;

import th.ellazo.service2.dto.LVGiftsDto;
import th.ellazo.service2.dto.LVToolsDto;

public class LiveVideoToolsScrollView extends RelativeLayout
{
    /**
     * Binding for one slot: the set methods fill either tool or gift, never both. bindItem fills
     * the four views before storing the item as the slot view's tag.
     */
    public static class ToolItem
    {
        public LVToolsDto.LVToolDto tool;
        public LVGiftsDto.LVGiftDto gift;

        ImageView iconView;
        ImageView selectedIconView;
        TextView nameView;
        TextView priceView;
    }

    /**
     * Slots per page; findItemView knows only six slot ids, so any slot index past 5 finds no view
     * and is skipped.
     */
    static int itemsPerPage = 6;

    /**
     * The pager adapter's backing list; it is cleared and refilled in place, so the adapter built
     * over it always sees the same list object.
     */
    ArrayList<View> pageViews = new ArrayList<View>();
    private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();

    Context context;
    /**
     * Built once over pageViews; setupPager sets it on the pager again after each refill.
     */
    PagerAdapter pagerAdapter = new ViewListPagerAdapter(pageViews);
    ViewPager viewPager;
    LinearLayout dotsLayout;

    public LiveVideoToolsScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.live_video_tools_scrollview, this, true);

        viewPager = (ViewPager) findViewById(R.id.liveVideoToolsViewPager);
        dotsLayout = (LinearLayout) findViewById(R.id.liveVideoToolsDotsLayout);
    }

    public LiveVideoToolsScrollView(Context context)
    {
        this(context, null);

        this.context = context;
    }

    /**
     * Ceiling division, for example 13 items give 13/6 = 2 plus 1 for the remainder, so 3 pages;
     * 12 items give exactly 2 and 0 items give 0.
     */
    int getPageCount(int count)
    {
        int pageCount = 0;

        pageCount = count / itemsPerPage;
        if((count % itemsPerPage) > 0)
        {
            pageCount++;
        }

        return pageCount;
    }

    public void setToolsData(LVToolsDto toolsDto, OnClickListener onClickListener)
    {
        Log.d("LiveVideoToolsScrollView", "setToolsData");

        // Old pages are dropped first, so each call shows only the new data.
        if(pageViews.size() > 0)
        {
            pageViews.clear();
        }

        // toolsDto, its data field and the tools list must all be non-null here.
        int pageCount = getPageCount(toolsDto.data.tools.size());
        for(int j = 0; j < pageCount; j++)
        {
            int beginIndex = j * itemsPerPage;
            LiveVideoToolsPageView pageView = new LiveVideoToolsPageView(context);

            // Walks all six slots of the page; slot index is i - beginIndex, for example item 8
            // lands in slot 2 of page 1.
            for(int i = beginIndex; i < (beginIndex + itemsPerPage); i++)
            {
                if(i >= toolsDto.data.tools.size())
                {
                    // Slots past the last item on the final page are hidden, for example with 8
                    // items, slots 2-5 of the second page.
                    clearItem(i - beginIndex, pageView);
                }
                else
                {
                    LVToolsDto.LVToolDto toolDto = toolsDto.data.tools.get(i);
                    ToolItem toolItem = new ToolItem();
                    toolItem.tool = toolDto;

                    bindItem(i - beginIndex, pageView, toolItem, onClickListener);
                }
            }

            pageViews.add(pageView);
        }

        setupPager();
    }

    public void setGiftsData(LVGiftsDto giftsDto, OnClickListener onClickListener)
    {
        Log.d("LiveVideoToolsScrollView", "setToolsData");

        if(pageViews.size() > 0)
        {
            pageViews.clear();
        }

        // Same paging as setToolsData but over gifts; giftsDto, its data field and the gifts list
        // must be non-null.
        int pageCount = getPageCount(giftsDto.data.gifts.size());
        for(int j = 0; j < pageCount; j++)
        {
            int beginIndex = j * itemsPerPage;
            LiveVideoToolsPageView pageView = new LiveVideoToolsPageView(context);

            for(int i = beginIndex; i < (beginIndex + itemsPerPage); i++)
            {
                if(i >= giftsDto.data.gifts.size())
                {
                    clearItem(i - beginIndex, pageView);
                }
                else
                {
                    LVGiftsDto.LVGiftDto giftDto = giftsDto.data.gifts.get(i);
                    ToolItem toolItem = new ToolItem();
                    toolItem.gift = giftDto;

                    bindItem(i - beginIndex, pageView, toolItem, onClickListener);
                }
            }

            pageViews.add(pageView);
        }

        setupPager();
    }

    /**
     * INVISIBLE keeps the slot's space, so the remaining slots do not shift. Removing the listener
     * stops taps on the empty slot.
     */
    void clearItem(int index, LiveVideoToolsPageView pageView)
    {
        View itemView = findItemView(index, pageView);
        if(itemView != null)
        {
            itemView.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Maps slot index 0-5 to its layout id; any other index leaves the id at 0 and returns null.
     */
    View findItemView(int index, LiveVideoToolsPageView pageView)
    {
        int layoutResourceIds[] = { R.id.livevideo_tools_item_layout0, R.id.livevideo_tools_item_layout1, R.id.livevideo_tools_item_layout2, R.id.livevideo_tools_item_layout3, R.id.livevideo_tools_item_layout4, R.id.livevideo_tools_item_layout5 };
        int layoutResourceId = 0;
        switch(index)
        {
            case 0:
                layoutResourceId = layoutResourceIds[0];
                break;
            case 1:
                layoutResourceId = layoutResourceIds[1];
                break;
            case 2:
                layoutResourceId = layoutResourceIds[2];
                break;
            case 3:
                layoutResourceId = layoutResourceIds[3];
                break;
            case 4:
                layoutResourceId = layoutResourceIds[4];
                break;
            case 5:
                layoutResourceId = layoutResourceIds[5];
                break;
        }

        View itemView = null;
        if(layoutResourceId != 0)
        {
            itemView = pageView.findViewById(layoutResourceId);
        }

        return itemView;
    }

    /**
     * Shows the slot and gives it the caller's listener. It looks up that slot's icon,
     * selected-icon, name and price views and fills them from the tool, or else from the gift. It
     * then stores the item as the view's tag.
     */
    void bindItem(int index, LiveVideoToolsPageView pageView, ToolItem item, OnClickListener onClickListener)
    {
        View itemView = findItemView(index, pageView);
        if(itemView == null)
        {
            return;
        }

        itemView.setVisibility(View.VISIBLE);
        itemView.setOnClickListener(onClickListener);

        switch(index)
        {
            case 0:
                item.iconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_icon0);
                item.selectedIconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_selicon0);
                item.nameView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_name0);
                item.priceView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_price0);
                break;
            case 1:
                item.iconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_icon1);
                item.selectedIconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_selicon1);
                item.nameView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_name1);
                item.priceView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_price1);
                break;
            case 2:
                item.iconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_icon2);
                item.selectedIconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_selicon2);
                item.nameView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_name2);
                item.priceView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_price2);
                break;
            case 3:
                item.iconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_icon3);
                item.selectedIconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_selicon3);
                item.nameView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_name3);
                item.priceView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_price3);
                break;
            case 4:
                item.iconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_icon4);
                item.selectedIconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_selicon4);
                item.nameView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_name4);
                item.priceView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_price4);
                break;
            case 5:
                item.iconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_icon5);
                item.selectedIconView = (ImageView) pageView.findViewById(R.id.livevideo_tools_item_selicon5);
                item.nameView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_name5);
                item.priceView = (TextView) pageView.findViewById(R.id.livevideo_tools_item_price5);
                break;
        }

        // Pictures load through CommonActivity.bindImage, so under any other context the icon,
        // name and price are left untouched.
        if(context instanceof CommonActivity)
        {
            if(item.tool != null)
            {
                ((CommonActivity)context).bindImage(item.iconView, item.tool.picture);
                item.nameView.setText(item.tool.name);
                item.priceView.setText(item.tool.price);
            }
            else if(item.gift != null)
            {
                ((CommonActivity)context).bindImage(item.iconView, item.gift.picture);
                item.nameView.setText(item.gift.name);
                item.priceView.setText(item.gift.price);
            }
        }

        // Every slot starts unselected; ToolSelectListener later shows this icon on the tapped
        // item and hides it on the previously selected one.
        item.selectedIconView.setVisibility(View.INVISIBLE);

        // ToolSelectListener reads this tag back as the clicked ToolItem.
        itemView.setTag(item);
    }

    /**
     * Setting the adapter again makes the pager pick up the rebuilt pages, and the dots are
     * rebuilt to match the new page count.
     */
    private void setupPager() {
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        updateDots();
    }

    /**
     * Builds one dot per page, each with the normal background and 5-pixel margins on both sides,
     * then selects the first page's dot.
     */
    void updateDots()
    {
        dotViews.clear();
        dotsLayout.removeAllViews();

        for (int i = 0; i < pageViews.size(); i++)
        {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.livevideo_tools_dot_normal);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            params.leftMargin = 5;
            params.rightMargin = 5;
            dotsLayout.addView(imageView, params);
            dotViews.add(imageView);
        }

        selectDot(0);
    }

    /**
     * Sets every dot to the normal image and only the dot at position to the selected image. A
     * position at or past the dot count changes nothing, as with selectDot(0) when there are no
     * pages.
     */
    final void selectDot(int position)
    {
        if (position < dotViews.size())
        {
            for (int i = 0; i < dotViews.size(); i++)
            {
                dotViews.get(i).setImageResource(R.drawable.livevideo_tools_dot_normal);
            }
            dotViews.get(position).setImageResource(R.drawable.livevideo_tools_dot_selected);
        }
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * setupPager registers it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ToolsPageChangeListener(this);
}
