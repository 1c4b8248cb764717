/*
 * Shows a guild's news list with a header naming the game and a button that opens or downloads it.
 * Every load asks the server through loadMessages and reverses the batch. onRequestEnd then takes
 * the last entry of that reversed batch for the header and moves the list selection using
 * lastCount.
 */
package com.melvetra.HunterCommon.Game;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.GuildNewsAdapter;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import th.ellazo.service2.CityConfig;

import th.ellazo.service2.dto.GuildNewsDto;

public class GameMessageListActivity extends RequestListActivity<GuildNewsDto> implements
		OnClickListener {

	/**
	 * Last entry of the newest non-empty batch, shown in the header. While it is null, the button
	 * does nothing.
	 */
	private GuildNewsDto latestMessage;
	private Button actionButton;
	private ImageView iconView;
	private TextView titleView;
	private int lastCount;
	private int screenWidth;
	public static String downloadTag = "_donwload_game";
	private List<GuildNewsDto> messages = new ArrayList<GuildNewsDto>();
	private String guildId = null;

	@Override
	public final int getEmptyTextResId() {
		return R.string.guild_show_message_no_data;
	}

	@Override
	protected final int getListViewId() {
		return R.id.friends_listview;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.game_message_list_layout;
	}

	@Override
	protected String getListKey() {
		return null;
	}

	/**
	 * code 0 sends no cursor. Other modes send the first item's createdTime, so they need at
	 * least one item. The result is reversed in place and kept in messages.
	 */
	private List<GuildNewsDto> loadMessages(ServerRequest params) {
		// The guild id is read from the "_id" extra in onCreate, after super.onCreate.
		messages = CityConfig.getGuildNews()
				.getNews(guildId,
						null,
						params.code == 0 ? null : Long
								.toString(getItems().get(0).createdTime));

		Collections.reverse(messages);

		return messages;
	}

	@Override
	protected final PageResult buildFirstPage(ServerRequest params) {
		return new PageResult(loadMessages(params));
	}

	@Override
	protected final PageResult buildRefreshPage(ServerRequest params) {
		return new PageResult(loadMessages(params));
	}
	
	@Override
	protected final PageResult buildPage(ServerRequest params) {
		return new PageResult(loadMessages(params));
	}

	protected final String getSubtitle() {
		return null;
	}

	@Override
	protected final BaseAdapter createAdapter() {
		return new GuildNewsAdapter(this, getItems(), screenWidth);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_common:
			// Clicks before any message has loaded are ignored rather than launching with missing
			// game data.
			if (latestMessage == null) {
				break;
			}
			// The game's androidUrl fills both URL arguments of launchApp.
			Utility.launchApp(this, null, latestMessage.gameInfo.androidPackage,
					latestMessage.gameInfo.androidUrl,
					latestMessage.gameInfo.androidUrl);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		setAutoRefresh(false);
		setLoadPrevEnabled(true);
		setLoadNextEnabled(true);
		super.onCreate(savedInstanceState);

		guildId = getIntent().getStringExtra("_id");

		actionButton = (Button) findViewById(R.id.bt_common);
		actionButton.setOnClickListener(this);

		iconView = (ImageView) findViewById(R.id.icon);
		titleView = (TextView) findViewById(R.id.title);

		// The label is always the download prompt here, and no install check is made.
		actionButton.setText("下载游戏");
		removeFooter();
		getListViewTyped().setDivider(null);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest params, Exception e) {
		super.onRequestEnd(params, e);
		// An empty or missing batch leaves the header as it was.
		if (messages != null && !messages.isEmpty()) {
			latestMessage = messages.get(messages.size() - 1);
			bindImage(iconView, latestMessage.gameInfo.iconForDetail);
			titleView.setText(latestMessage.gameInfo.displayName);
		}

		// Example: lastCount 10 and 25 items now gives position 16, placed 200dp below the top.
		// lastCount then becomes 25 for the next load.
		getListViewTyped().setSelectionFromTop(getListViewTyped().getCount() - lastCount + 1, Utility.dpToPx(this, 200.0F));
		lastCount = getListViewTyped().getCount();
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
