/*
 * Base for item detail screens built on ServerRequestActivity. On each pause, unless the state
 * field equals 3, it broadcasts the current state and item as JSON, with the item's class name.
 * The broadcast action comes from the launching intent's EXTRA_STATE_CHANGED extra. The
 * CATEGORY_EMBED category lets receivers registered through addReceiver match it. Subclasses
 * supply the item and its class.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import com.google.gson.Gson;

import android.content.Intent;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.ItemEvent;

public abstract class ItemInfoActivity extends ServerRequestActivity {
	public static final String EXTRA_ITEM_CLASS = "_item_class";
	public static final String EXTRA_ITEM_GSON = "_item_gson";
	public static final String EXTRA_STATE_GSON = "_state_gson";
	public static final String EXTRA_CUR_ITEM = "_curItem";
	public static final String EXTRA_STATE_CHANGED = "_state_changed";
	
	public static final int ITEM_REQUEST_CODE = 100;
	
	public ItemEvent state = new ItemEvent();
	
	@Override
	public void onPause() {
		super.onPause();
		ItemEvent event = getState();
		//若已经完成流程，则不发送状态改变广播
		if(!(event.state == 3)) {
			// getState returns the shared field, so clearing extra here removes it from the
			// broadcast and leaves it null on the screen's state afterwards.
			event.extra = null;
			Intent currentIntent = new Intent(getIntent().getStringExtra(EXTRA_STATE_CHANGED));
			currentIntent.putExtra(EXTRA_ITEM_CLASS, getItemClass().getName());
			currentIntent.putExtra(EXTRA_STATE_GSON, new Gson().toJson(event));
			currentIntent.putExtra(EXTRA_ITEM_GSON, new Gson().toJson(getItem()));
			// Receivers registered with addReceiver list this category in their filters, so they
			// still match.
			currentIntent.addCategory(Intent.CATEGORY_EMBED);
			sendBroadcast(currentIntent);
		}
	}
	
	public ItemEvent getState() {
		return state;
	}
	
	public abstract Object getItem();
	public abstract Class<?> getItemClass();
}
