/*
 * Adapts a list of guild records for a list view on top of ItemListAdapter2 by supplying its
 * hooks. These hooks give the image key, id and name of each item, the view ids of the icon and
 * title, the holder type and the inflated row layout. initHolder caches the extra row views in a
 * GuildViewHolder, and bindItem fills them for one guild.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;
import com.melvetra.HunterCommon.Widget.View.RoundedImageView;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.GuildDto;

public class GuildAdapter extends ItemListAdapter2<GuildDto> implements AdapterView.OnItemSelectedListener
{   
    /**
     * Row views beyond those of the base holder, looked up once in initHolder so binding needs no
     * repeated findViewById.
     */
    static class GuildViewHolder extends ItemViewHolder
    {   
        RoundedImageView photoView;
        View rootView;
        TextView awardText;
        TextView joinedText;
        TextView notJoinedText;
    }
    
    public GuildAdapter(Context context, List<GuildDto> data)
    {
        // 0x12 is passed to the base adapter, and it is also the value isDeletedAt returns for
        // every index.
        super(context, data, 0x12);
    }
    
    @Override
    protected String getItemKey(int index) {
        // The guild's list icon serves as the image key.
        return getItem(index).iconForList;
    }

    @Override
    protected String getId(GuildDto item) {
        return item.id;
    }

    @Override
    protected String getName(GuildDto item) {
        return item.name;
    }
    
    @Override
    public int isDeletedAt(int index)
    {
        return 0x12;
    }
    
    /**
     * syncSnapshot and captureView hand the base class the ids of the icon and title views in
     * guild_list_item.
     */
    @Override
    protected int syncSnapshot()
    {
        return R.id.icon;
    }
    
    @Override
    protected int captureView()
    {
        return R.id.title;
    }
    
    @Override
    protected ItemViewHolder createHolder()
    {
        return new GuildViewHolder();
    }

    @Override
    protected View createItemView() {
        return inflater.inflate(R.layout.guild_list_item, null);
    }

    @Override
    protected void initHolder(View itemView, ItemViewHolder holder) {
        GuildViewHolder guildHolder = (GuildViewHolder)holder;
        guildHolder.awardText = (TextView)itemView.findViewById(R.id.award);
        guildHolder.rootView = itemView.findViewById(R.id.root);
        guildHolder.joinedText = (TextView)itemView.findViewById(R.id.has_joined);
        guildHolder.notJoinedText = (TextView)itemView.findViewById(R.id.not_joined);
    }
    
    @Override
    protected void bindItem(GuildDto item, ItemViewHolder viewHolder) 
    {   
        GuildViewHolder guildHolder = (GuildViewHolder)viewHolder;
        // A guild with a null id is bound to a row whose root view is gone, so nothing of it
        // shows.
        if(item.id == null)
        {
            guildHolder.rootView.setVisibility(View.GONE);
        }
        else
        {   
            guildHolder.rootView.setVisibility(View.VISIBLE);
            // The award view shows the member count as text, so 42 becomes "42".
            guildHolder.awardText.setText(Long.toString(item.memberCount));
            Utility.makeTextBold(guildHolder.awardText);
            // Both labels are set each time because a reused row may still carry the other state.
            if(item.joined)
            {   
                guildHolder.joinedText.setVisibility(View.VISIBLE);
                guildHolder.notJoinedText.setVisibility(View.GONE);
            }
            else
            {
                guildHolder.joinedText.setVisibility(View.GONE);
                guildHolder.notJoinedText.setVisibility(View.VISIBLE);
            }
        }
    }
}
