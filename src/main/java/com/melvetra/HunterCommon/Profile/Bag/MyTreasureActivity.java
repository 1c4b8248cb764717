/*
 * Lists the treasures in the player's bag together with a capacity line. buildPage fetches the
 * "Treasure" bag through getBagSimple and keeps the whole BagDto in bag. After a request without
 * error, onRequestEnd formats that bag's total and slots into the treasure_info view, and tapping
 * a row passes the item to startInputNum.
 */
package com.melvetra.HunterCommon.Profile.Bag;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Treasure.TreasureListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;

import th.ellazo.service2.dto.BagDto;
import th.ellazo.service2.dto.ItemDto;

/**
 * 我的宝物列表
 */
public class MyTreasureActivity extends TreasureListActivity {

	TextView infoView;
	
	/* 兑换ID*/
	public static final String ID_KEY = "_id";
	/* 兑换数量*/
	public static final String NUM_KEY = "_num";
	/* 宝物背包 */
	BagDto bag;
	String lastInfo = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infoView = (TextView)findViewById(R.id.treasure_info);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.my_treasure_list;
	}
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,long id) {
		ItemDto itemDto = getItems().get(position);
		startInputNum(itemDto);
	}	
	@Override
	protected int getItemType() {
		return 5;
	}
	@Override
	protected String getItemCategory() {
		return "Treasure";
	}

	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildPage(ServerRequest request) {
		// bag is overwritten on every page load, so the info line shown afterwards reflects the
		// latest response.
		bag = ServerErrorHandler.getPlayerBagWs().getBagSimple("Treasure", request.code);
		return new PageResult(bag.records);
	}
	
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		super.onRequestEnd(request, error);
		// On error the info line keeps its previous text.
		if( error == null ){
			showTreasureInfo(bag);
		}
		return true;
	}
	
	/**
	 * Replaces the first "%s" in my_treasure_info with "total/slots"; for a template such as "Bag
	 * %s" with total 12 and 50 slots the text becomes "Bag 12/50". With a null bag the placeholder
	 * is dropped and nothing is inserted. The string must contain "%s", since indexOf would return
	 * -1 and substring(0, -1) throws.
	 */
	private void showTreasureInfo(BagDto bagdto)
	{
		Resources res = getResources();
		String info = res.getString(R.string.my_treasure_info);
		int ip = info.indexOf("%s");
		StringBuilder sb = new StringBuilder();
		sb.append(info.substring(0, ip));
		if( bagdto != null )
		{
			sb.append(Long.toString(bagdto.total)+"/"+Integer.toString(bagdto.slots));
		}
		sb.append(info.substring(ip + "%s".length()));
		this.infoView.setText(sb);
		
	}
	
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildRefreshPage(
			ServerRequest request) {
		return null;
	}
	@Override
	protected RequestAbsListActivity<ItemDto>.PageResult buildFirstPage(
			ServerRequest request) {
		return null;
	}
	
}
