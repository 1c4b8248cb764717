/*
 * Lists ChannelDto entries in rows inflated from the shared treasure row layout. The overrides
 * give ItemListAdapter2 the layout, a ChannelHolder, the icon and title view ids, and each
 * channel's id, name and icon key. initHolder hides the count, unit and limit fields of that
 * layout and keeps its pref text view in the holder, which bindItem then fills with the channel's
 * currentStatus.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.ChannelDto;

public class ChannelAdapter extends ItemListAdapter2<ChannelDto>
{
	public ChannelAdapter(Context c, List<ChannelDto> info)
	{
		super(c, info, 21);
	}

	/**
	 * Holder that adds only the pref view, reused as the status line.
	 */
	static class ChannelHolder extends ItemViewHolder
	{
		TextView statusText;
	}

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
		return new ChannelHolder();
	}

	@Override
	protected View createItemView()
	{
		return inflater.inflate(R.layout.bag_treasure_list_item, null);
	}

	@Override
	protected void initHolder(View v, ItemViewHolder holder)
	{
		// d't need these fields
		v.findViewById(R.id.num).setVisibility(View.GONE);
		v.findViewById(R.id.unit).setVisibility(View.GONE);
		v.findViewById(R.id.limit).setVisibility(View.GONE);
		((ChannelHolder) holder).statusText = (TextView) v
				.findViewById(R.id.pref);
	}

	@Override
	protected String getItemKey(int position)
	{
		// The row's key is the channel's list icon, not its id.
		return getItem(position).iconForList;
	}

	/**
	 * Only the status text is bound here; the cast relies on createHolder having made a
	 * ChannelHolder for this row.
	 */
	@Override
	protected void bindItem(ChannelDto data, ItemViewHolder holder)
	{
		((ChannelHolder) holder).statusText.setText(data.currentStatus);
		// 设置频道的状态信息
	}

	
	@Override
	protected String getId(ChannelDto info)
	{
		return info.id;
	}

	@Override
	protected String getName(ChannelDto data)
	{
		return data.name;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
	}

	@Override
	public int isDeletedAt(int position)
	{
		return 21;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
}
