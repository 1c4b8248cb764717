/*
 * Reuses the store list and store map screens but scopes both searches to one guild, whose id
 * comes from the "_id" intent extra, and turns off the my-location feature. Both queries go
 * through the guild web service from ServerErrorHandler; sortName and sortColumn are not passed
 * on.
 */
package com.melvetra.HunterCommon.Guild;

import android.os.Bundle;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Store.StoreMainActivity;

import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.StoreDto;
import th.ellazo.service2.dto.StoreMapResultDto;

public  class GuildStoreMainActivity extends StoreMainActivity {
	
	private String guildId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null if the extra is missing; set only after super.onCreate returns.
		guildId=getIntent().getStringExtra("_id");
		
	}
	
	@Override
	protected void initViews() {
		super.initViews();

	}

	
	
	@Override
	protected StoreMapResultDto searchStoreMap (
			PointDto point, Integer category, String sortOrder, String sortName, Integer storeType
	) {
		// The category argument is sent as the map level.
		return ServerErrorHandler.getGuildWs().findStoreMap(point, guildId, category, sortOrder, storeType);
	}
	
	
	
	@Override
	protected PageDto<StoreDto>  searchStores 
	(
			PointDto point, String sortOrder, String sortColumn, Integer resultsPerPage
	) {
		return ServerErrorHandler.getGuildWs().findStoreList(point, guildId, sortOrder, resultsPerPage);
	}

	@Override
	protected boolean isMyLocationEnabled()
	{
		return false;
	}

}
