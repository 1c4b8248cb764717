/*
 * Lists GameDto ranking records for the guild named by the "_id" extra, rendered through
 * RankAdapter. GameRankMainActivity hosts it as its world tab.
 */
package com.melvetra.HunterCommon.Game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.GameDto;

/**
 * World ranking list for a guild. Only buildPage loads data: it passes code straight to
 * getRanking with both flags false. The initial and newer builders return null.
 */
public class WorldRankingActivity extends RequestListActivity<GameDto> {

	private String guildId;

	@Override
	public final int getEmptyTextResId() {
		return R.string.worlds_ranks_no_data;
	}
	
	@Override
	protected final int getListViewId() {
		return R.id.list;
	}
	
	@Override
	protected final int getLayoutId() {
		return R.layout.game_ranking_list_layout;
	}

	@Override
	protected String getListKey() {
		return null;
	}

	@Override
	protected final PageResult buildFirstPage(ServerRequest params) {
		return null;
	}

	@Override
	protected final PageResult buildRefreshPage(ServerRequest params) {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Auto refresh is turned off before super.onCreate, so the base class sees the flag during
		// its setup.
		setAutoRefresh(false);
		super.onCreate(savedInstanceState);

		// guildId is read after super.onCreate. buildPage reads it on every page request.
		guildId = getIntent().getStringExtra("_id");
	}

	@Override
	protected final PageResult buildPage(ServerRequest params) {
		// Only the records field of the ranking response reaches the list.
		return new PageResult(CityConfig.getGame().getRanking(guildId, false, false, params.code).records);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	protected final String getSubtitle() {
		return null;
	}

	@Override
	protected final BaseAdapter createAdapter() {
		// The adapter is bound to the base class's item list, which the pages from buildPage fill.
		return new RankAdapter(this, getItems());
	}

}
