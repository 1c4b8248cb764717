/*
 * Reuses the add-friends player list to page through the members of the guild whose id comes in
 * the "_id" extra. buildPage fetches one page of members, filtered by the search keyword while a
 * search is active. It keeps the member records and hands the base list a page of their players,
 * with the paging fields copied over.
 */
package com.melvetra.HunterCommon.Guild;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.melvetra.HunterCommon.Profile.Friends.AddFriendsActicity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.DataList;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.GuildMemberDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PlayerDto;

public class GuildMemberActicity extends AddFriendsActicity {
	EditText searchEditText;
	Button cancelButton;
	DataList<GuildMemberDto> memberList;
	
	String guildId = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before any page load, because buildPage adds each fetched batch of records to it.
		memberList = new DataList<GuildMemberDto>("memberId");
		guildId = getIntent().getStringExtra("_id");
		searchEditText=(EditText)findViewById(R.id.search_txt);
		searchEditText.setHint(R.string.search_hint);
		cancelButton=(Button)findViewById(R.id.cancel);
		searchEditText=(EditText)findViewById(R.id.search_txt);
		cancelButton.setOnClickListener(new GuildMemberSendListener(this));
	}

	@Override
	public int getEmptyTextResId() {
		return R.string.no_guild_member;
	}
	
	@Override
	protected PageResult buildPage(ServerRequest req) {
		PageDto<GuildMemberDto> dto;
		List<PlayerDto> list = new ArrayList<PlayerDto>();
		PageDto<PlayerDto> page;
		if (!searchActive) {
			dto = ServerErrorHandler.getGuildMemberWs().getMembers(guildId, req.code, null);
		} else {
			dto = ServerErrorHandler.getGuildMemberWs().getMembers(guildId, req.code, keyword);
		}
		// Players are added in record order, so position i in the page matches member record i.
		memberList.addAll(dto.records);
		for (GuildMemberDto m : dto.records) {
			list.add(m.player);
		}
		// Copies every paging field so the base list pages exactly as the member query did.
		page = new PageDto<PlayerDto>();
		page.start = dto.start;
		page.firstNumber = dto.firstNumber;
		page.lastNumber = dto.lastNumber;
		page.total = dto.total;
		page.hasMore = dto.hasMore;
		page.max = dto.max;
		page.records = list;
		return new PageResult(page);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(memberList!=null) {
			// Clearing and nulling after super.onDestroy releases the stored member records.
			memberList.clear();
			memberList = null;
		}
	}
}
