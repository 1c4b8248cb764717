/*
 * Click listener bound to one ItemDto: when the adapter's context is a ServerRequestActivity it
 * calls putNewRequest with 0, 5 and the item's id; otherwise the click does nothing.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.ItemDto;

class PutRequestClickListener implements View.OnClickListener
{
	final TreasureAdapter adapter;
	private final ItemDto item;

	PutRequestClickListener(TreasureAdapter adapter, ItemDto item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		if (adapter.context2 instanceof ServerRequestActivity)
		{
			((ServerRequestActivity) adapter.context2).putNewRequest(
					0,
					5, item.id);

		}
	}
}
