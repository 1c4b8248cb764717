/*
 * Click handler for the second item card of the user's own message: it passes codes 0 and 10 and
 * the item's spec id as a string to putNewRequest.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.ItemLinkDto;

class SecondItemSelfRequestListener implements View.OnClickListener {

	final CommentMessageAdapter adapter;
	
	private final ItemLinkDto itemLink;

	SecondItemSelfRequestListener(CommentMessageAdapter adapter, ItemLinkDto itemLinkDto) {
		this.adapter = adapter;
		itemLink = itemLinkDto;
	}

	/**
	 * The adapter's context must be a ServerRequestActivity for the cast to succeed; the id is
	 * read at click time.
	 */
	@Override
	public void onClick(View v) {

		((ServerRequestActivity) adapter.context).putNewRequest(0,
				10,
				String.valueOf(itemLink.itemSpec.id));
	}

}
