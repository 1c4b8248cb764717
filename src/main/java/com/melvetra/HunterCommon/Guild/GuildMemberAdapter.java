/*
 * Adapts guild memberships to grid cells on ItemListAdapter2, supplying the guild icon as image
 * key, the member id as id and the guild name as name. The constructor splits the display width
 * evenly by the configured cells-per-row count. initHolder uses that column width to make each
 * cell's icon square, and bindItem adds nothing to the row.
 */
package com.melvetra.HunterCommon.Guild;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;

import java.util.List;

import th.ellazo.service2.dto.GuildMemberDto;

public class GuildMemberAdapter extends ItemListAdapter2<GuildMemberDto> implements AdapterView.OnItemSelectedListener
{   
    static class GuildMemberViewHolder extends ItemViewHolder
    {   
    }

    int columnWidth = 0;
    int cellWidth = 0;
    
    public GuildMemberAdapter(Activity activity, List<GuildMemberDto> data)
    {
        // 18 goes to the base adapter and matches what isDeletedAt returns for every index.
        super(activity, data, 18);
        // Example: a 1080-pixel display with 3 cells per row gives columnWidth 360, and integer
        // division drops any remainder.
        columnWidth = activity.getWindowManager().getDefaultDisplay().getWidth() 
                     / activity.getResources().getInteger(R.integer.my_guild_child_count_one_row);
        cellWidth = columnWidth;
    }
    
    @Override
    protected String getItemKey(int index) 
    {   
        return getItem(index).guild.iconForList;
    }

    @Override
    protected String getId(GuildMemberDto item) 
    {
        return item.memberId;
    }

    @Override
    protected String getName(GuildMemberDto item) 
    {
        return item.guild.name;
    }
    
    @Override
    public int isDeletedAt(int index)
    {
        return 18;
    }
    
    @Override
    protected int syncSnapshot()
    {
        return R.id.imageView_ItemImage;
    }
    
    @Override
    protected int captureView()
    {
        return R.id.image_title;
    }
    
    @Override
    protected ItemViewHolder createHolder()
    {
        return new GuildMemberViewHolder();
    }

    @Override
    protected View createItemView() 
    {
        return inflater.inflate(R.layout.my_guild_item, null);
    }

    @Override
    protected void initHolder(View itemView, ItemViewHolder holder) 
    {
        // A holder without an icon view keeps its layout sizes.
        if(holder.iconView != null)
        {   
            // Make the icon a square that fills the column minus its margins
            ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
            int width = 0;
            // With left and right margins of 10, a 360 column gives a 340 by 340 icon. Without
            // margin params, width and height both become 0.
            if (params instanceof ViewGroup.MarginLayoutParams)
            {
                width = this.columnWidth - (((ViewGroup.MarginLayoutParams) params).leftMargin + ((ViewGroup.MarginLayoutParams) params).rightMargin);
            }
            params.width = width;
            params.height = width;
            holder.iconView.setLayoutParams(params);
        }
    }
    
    @Override
    protected void bindItem(GuildMemberDto item, ItemViewHolder viewHolder) 
    {   
    }
}
