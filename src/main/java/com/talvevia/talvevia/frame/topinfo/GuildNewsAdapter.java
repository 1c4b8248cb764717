/*
 * Supplies the hooks that ItemListAdapter2 calls, so guild news items appear as rows of the
 * top_info_item layout. createItemView inflates a row, and createHolder and initHolder cache its
 * views in a GuildNewsHolder. bindItem then fills those views from a GuildNewsDto. The remaining
 * overrides return each item's icon as its key, its title as name and its id as id, and hand the
 * base class two view ids from the row layout.
 */
package com.talvevia.talvevia.frame.topinfo;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

public class GuildNewsAdapter extends ItemListAdapter2<GuildNewsDto>  implements AdapterView.OnItemSelectedListener
{
	private Context context;

	public GuildNewsAdapter(Context context, List<GuildNewsDto> resources)
	{
		super(context, resources, 18);
		
		this.context = context;
	}
	
	@Override
	protected String getItemKey(int position)
	{
		return getItem(position).icon;
	}

	@Override
	public int isDeletedAt(int position) 
	{
		return 0;
	}

	@Override
	protected String getName(GuildNewsDto item)
	{
		return item.title;
	}

	@Override
	protected String getId(GuildNewsDto item) 
	{
		return item.id;
	}
	
	@Override
	protected int syncSnapshot() 
	{
		return R.id.icon;
	}

	@Override
	protected int captureView() 
	{
		return app.general.lib.R.id.title;
	}

	@Override
	protected ItemViewHolder createHolder()
	{
		return new GuildNewsHolder();
	}

	@Override
	protected View createItemView() 
	{
		return inflater.inflate(R.layout.top_info_item, null);
	}

	@Override
	protected void initHolder(View itemView, ItemViewHolder holder)
	{
		GuildNewsHolder h = (GuildNewsHolder)holder;
		
		h.rootView = itemView.findViewById(R.id.root); 
		h.titleView2 = (TextView)itemView.findViewById(app.general.lib.R.id.title); 
		h.timeView = (TextView)itemView.findViewById(R.id.tv_time); 
		h.contentView = (TextView)itemView.findViewById(R.id.tv_content); 
		h.newIconView = itemView.findViewById(R.id.iv_new_icon);
	}

	@Override
	protected void bindItem(GuildNewsDto item, ItemViewHolder holder)
	{
		GuildNewsHolder h = (GuildNewsHolder)holder;

		// A null title collapses the whole row to GONE and leaves its other views untouched.
		if(item.title == null)
		{
			h.rootView.setVisibility(View.GONE);
		}
		else
		{
			h.rootView.setVisibility(View.VISIBLE);
			
			h.contentView.setText(item.content);
			// With a null createdTime the time shows an empty string, and formatChatTime is not
			// called.
			h.timeView.setText(item.createdTime == null ? "" : Utility.formatChatTime(context, item.createdTime));
			
			// An isRead of 0 shows the new marker; any other value hides it.
			if(item.isRead == 0){
				h.newIconView.setVisibility(View.VISIBLE);
			}else{
				h.newIconView.setVisibility(View.GONE);
			}
		}
	}	
	
	static public class GuildNewsHolder extends ItemViewHolder
	{
		View rootView;
		TextView titleView2;
		TextView timeView;
		TextView contentView;
		View newIconView;
		/** Set once the row's fade animation has ended. */
		public boolean animated;
	}
}
