/*
 * Adapts ItemLinkDto entries for a TreasureAdapter list on the sending screen, inflating
 * send_award_list rows. The Object hooks cast to ItemLinkDto and take the id, name and list icon
 * key from itemSpec. The entry's count is returned as its item type. The pref-style and unit-text
 * hooks do nothing.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.TreasureAdapter;

import java.util.List;

import th.ellazo.service2.dto.ItemLinkDto;

public class SendAwardListAdapter extends TreasureAdapter implements 
AdapterView.OnItemSelectedListener
{

	public SendAwardListAdapter(Context context, List ts,int type) 
	{
		super(context, ts,type);
	}
	
	@Override
	protected int getItemType(Object item) 
	{
		// The entry's count stands in as the item type. Elements that are not ItemLinkDto fail the
		// cast.
		return getCount3((ItemLinkDto)item);
	}
	
	@Override
	protected View createItemView() 
	{
		return inflater.inflate(R.layout.send_award_list,null);
	}
	
	
	@Override
	protected void applyPrefStyle(TextView text) 
	{
	}
	
	@Override
	protected void applyUnitText(TextView text) 
	{
	}
	
	@Override
	protected String isLastDel(int at) 
	{
		// Adds a leading plus sign to the base text, so a base result of "5" becomes "+5".
		return "+"+super.isLastDel(at);
	}
	@Override
	protected String getName(Object item) 
	{
		return getName((ItemLinkDto)item);
	}
	@Override
	protected String getId(Object item) 
	{
		return getId((ItemLinkDto)item);
	}

	@Override
	protected String getItemKey(int at)
	{
		ItemLinkDto treasure=(ItemLinkDto) getItem(at);
		return treasure.itemSpec.iconForList;

	}
	
	protected int getCount3(ItemLinkDto item)
	{
		return item.count;
	}
	
	protected String getId(ItemLinkDto data)
	{
		return data.itemSpec.id;
	}
	
	protected String getName(ItemLinkDto data)
	{
		return data.itemSpec.name;
	}
	@Override
	public int isDeletedAt(int at) {
		// Returns the inherited viewType for every position, whatever at is.
		return viewType;
	}

}
