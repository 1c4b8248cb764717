/*
 * Shared click and selection handler for lists backed by ItemListAdapter2, unwrapping a
 * HeaderViewListAdapter when the list has headers or footers. For the touched position it asks the
 * adapter for an id, a type and a name. launchTarget then maps the type to a destination and
 * starts it. Lists with any other adapter are ignored.
 */
package com.melvetra.HunterCommon.Treasure;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.ServerRequestTabActivity;
import com.melvetra.HunterCommon.TV.TVListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;

public class TreasureItemClickListener implements AdapterView.OnItemClickListener,
AdapterView.OnItemSelectedListener
{
	public TreasureItemClickListener(Context context)
	{
		this.context=context;
	}
	public TreasureItemClickListener(Context context,int changeState)
	{
		this.context=context;
		this.changeState = changeState;
	}
	/**
	 * launchTarget uses this context to start activities, and its activity subclass decides how it
	 * does so.
	 */
	Context context;
	/**
	 * Sent as the _state_changed string extra for types 1, 2, 4, 5 and 6 inside a
	 * ServerRequestActivity. It stays 0 when the one-argument constructor is used.
	 */
	public int changeState;
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View v, int pos, long id)
	{
		// Selection and click take the same path, so both open the same destination.
		this.event(adapterView, v, pos, id);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id)
	{	
		this.event(adapterView, v, pos, id);
	}
	
	private void event(AdapterView<?> adapterView, View v, int pos, long id)
	{
		
		ItemListAdapter2 adapter = null;
		if(adapterView.getAdapter() instanceof HeaderViewListAdapter)
		{
			Object obj = ((HeaderViewListAdapter) adapterView.getAdapter()).getWrappedAdapter();
			if(obj instanceof ItemListAdapter2)
				adapter = (ItemListAdapter2) obj;
			else
				return;
		}
		else
		{
			if(adapterView.getAdapter() instanceof ItemListAdapter2)
				adapter = (ItemListAdapter2) adapterView.getAdapter();
			else
				return;	
		}
		
		String id2 = adapter.isLastAdd(pos);
		// A type of 23 is replaced by the adapter's answer for this position. A result of 11 or 20
		// is then replaced again by isDeletedAt, so 23 → 11 → the value isDeletedAt returns.
		int type = adapter.getType();
		
		if(type==23)
		{
			type = adapter.onAddPosition(pos);
		}
		if(type==11||type==20)
			type = adapter.isDeletedAt(pos);
		String name = adapter.onDelPosition(pos);

		launchTarget(context, id2, name, type,changeState);
	}
	public static void launchTarget(Context context, String id, String name,
			int type,int changeState) {
		Intent localIntent = new Intent();
		// Types 0, 3 and 7 swap the empty intent for the app's jump intent for 7. Types not listed
		// return without starting anything.
		switch (type) {
		case 0:
		case 3:
		case 7:
			localIntent = AppBasic.getInstance().getJumpIntent(7);
			break;
		case 1:
		case 2:
		case 4:
		case 5:
		case 6:
		case 23:
			localIntent.setClass(context, TreasureInfoActivity.class);
			break;
		case 8:
		case 9:
		case 10:
			localIntent.setClass(context, AwardGroupActivity.class);
			break;
		case 21:
			localIntent.setClass(context, TVListActivity.class);
			break;
		default:
			return;
		}

		localIntent.putExtra("_name", name);
		localIntent.putExtra("_id", id);
		localIntent.putExtra("_type", type);
		// Inside a ServerRequestActivity, types 1, 2, 4, 5 and 6 start for a result with request
		// code 100 through a TreasureListActivity cast. Other types use a plain start.
		if(context instanceof ServerRequestActivity)
		{
			switch (type) 
			{
			case 1:
			case 2:
			case 4:
			case 5:
			case 6:
				localIntent.putExtra("_state_changed",String.valueOf(changeState));
				((TreasureListActivity) context).startActivityForResult(localIntent, 100);
				break;
			default:
				((ServerRequestActivity) context).startActivity(localIntent);
				break;
			}

		}
		else if(context instanceof ServerRequestTabActivity)
			((ServerRequestTabActivity) context).startActivity(localIntent);			
		else
			context.startActivity(localIntent);
	}
}
