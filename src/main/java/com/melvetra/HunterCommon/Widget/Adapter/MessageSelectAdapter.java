/*
 * Adapts a raw list of SelectedItemInfo entries on top of TreasureAdapter, reading id, name, count
 * and icon key from each entry's nested item. Its Object-typed overrides cast and delegate to
 * SelectedItemInfo overloads, so every list element must be a SelectedItemInfo with a non-null
 * item, or the cast or field access throws. Rows use their own layout, keep TreasureAdapter's
 * holder setup plus a fixed own-item prefix, and bind only the plain count.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Message.SelectedItemInfo;
import com.melvetra.HunterCommon.R;

import java.util.List;

public class MessageSelectAdapter extends TreasureAdapter
{

	CompoundButton.OnCheckedChangeListener checkedListener = null;

	/**
	 * After the cast Java picks the SelectedItemInfo overload, so this call does not recurse into
	 * itself.
	 */
	@Override
	protected String getId(Object info)
	{
		return getId((SelectedItemInfo) info);
	}

	/**
	 * Replaces the base bindItem entirely, so the read mark and user-button logic in
	 * TreasureAdapter never run here.
	 */
	@Override
	protected void bindItem(Object data, ItemViewHolder holder)
	{
		bindCount((SelectedItemInfo) data, holder);
	}

	@Override
	protected String getName(Object data)
	{
		return getName((SelectedItemInfo) data);
	}

	@Override
	protected int getItemType(Object info)
	{
		return getCount4((SelectedItemInfo) info);
	}

	public MessageSelectAdapter(Context c, List info, int viewType)
	{
		super(c, info, viewType);

	}

	@Override
	protected View createItemView()
	{
		return inflater.inflate(R.layout.message_select_item_new_list_item,
				null);
	}

	@Override
	protected ItemViewHolder createHolder()
	{
		return new MessageSelectHolder();
	}

	@Override
	protected void initHolder(View v, ItemViewHolder holder)
	{
		super.initHolder(v, holder);
		MessageSelectHolder h = (MessageSelectHolder) holder;
		TextView pref = (TextView) v.findViewById(R.id.pref);
		// Set once per inflated row, since the prefix is the same for every item.
		pref.setText(R.string.item_own);
	}

	/**
	 * Writes the count as plain decimal, e.g. 7 gives "7", without the isLastDel formatting and
	 * bold styling of the base bindItem.
	 */
	protected void bindCount(SelectedItemInfo info, ItemViewHolder holder)
	{
		MessageSelectHolder h = (MessageSelectHolder) holder;
		String num = Integer.toString(getCount4(info));
		h.numText.setText(num);
	}

	protected int getCount4(SelectedItemInfo info)
	{
		return info.item.count;
	}

	protected String getId(SelectedItemInfo info)
	{
		return info.item.id;
	}

	protected String getName(SelectedItemInfo info)
	{
		return info.item.name;
	}

	/**
	 * Empty subclass so the holder passes the TreasureHolder cast in the base initHolder.
	 */
	protected static class MessageSelectHolder extends TreasureHolder
	{

	}

	@Override
	protected String getItemKey(int position)
	{
		return ((SelectedItemInfo) getItem(position)).item.iconForList;
	}

	@Override
	public int isDeletedAt(int position)
	{
		return 24;
	}
}
