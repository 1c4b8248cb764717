/*
 * Click handler for the second item card of a received message: it passes codes 0 and 7 and the
 * item's spec id as a string to putNewRequest.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.ItemLinkDto;

class SecondItemOtherRequestListener implements View.OnClickListener {

	final CommentMessageAdapter adapter;
	
	private final ItemLinkDto itemLink;

	SecondItemOtherRequestListener(CommentMessageAdapter adapter, ItemLinkDto itemLinkDto) {
		this.adapter = adapter;
		itemLink = itemLinkDto;
	}

	/**
	 * The adapter's context must be a ServerRequestActivity, or the cast throws ClassCastException
	 * on click.
	 */
	@Override
	public void onClick(View v) {

		((ServerRequestActivity) adapter.context).putNewRequest(0,
				7,
				String.valueOf(itemLink.itemSpec.id));

	}

}
