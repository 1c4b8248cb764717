package com.melvetra.HunterCommon.Game;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestParams;
import com.melvetra.HunterCommon.Server.ServerApi;
import com.melvetra.HunterCommon.Widget.Activity.MessageAdapter;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;

import th.ellazo.p.dto.GameDto;

/**
 * World ranking list for a guild. Only buildAdapter loads data: it passes loadMode straight to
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
	protected final int getLayoutResId() {
		return R.layout.game_ranking_list_layout;
	}

	@Override
	protected final MessageAdapter buildInitialAdapter(RequestParams params) {
		return null;
	}

	@Override
	protected final MessageAdapter buildNewerAdapter(RequestParams params) {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Auto-load is turned off before super.onCreate, matching the other list screens.
		setAutoLoadEnabled(false);
		super.onCreate(savedInstanceState);

		guildId = getIntent().getStringExtra("_id");
	}

	@Override
	protected final MessageAdapter buildAdapter(RequestParams params) {
		// The "_id" extra read in onCreate is the guild whose ranking is requested.
		return new MessageAdapter(this, ServerApi.getGameApi().getRanking(guildId, false, false, params.loadMode).records);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected final String getSubtitle() {
		return null;
	}

	@Override
	protected final BaseAdapter createAdapter() {
		return new RankAdapter(this, getItems());
	}

}
