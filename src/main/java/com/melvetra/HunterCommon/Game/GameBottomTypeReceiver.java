/*
 * Broadcast receiver bound to a GameActivity. It parses the JSON extra into a GuildNewsDto and,
 * for each of two tabs, shows or hides the tab's radio button. Each tab is added to the activity's
 * tabHost at most once, tracked by boolean flags on the activity, so repeated broadcasts only
 * toggle visibility.
 */
package com.melvetra.HunterCommon.Game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Store.StoreCommentActivity;

import th.ellazo.service2.dto.GuildNewsDto;

/**
 * Receives the newest game message that GameMainInfoActivity broadcasts under "_bottom_type" and
 * adds the tabs its bottomTab names, once each: "Ranking" the ranking tab, "Post" the comment tab.
 * A tab that is not named hides its radio button.
 */
class GameBottomTypeReceiver extends BroadcastReceiver {
	final GameActivity activity;

	GameBottomTypeReceiver(GameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String json = intent.getStringExtra("_bottom_type");
		// A broadcast without the extra is ignored and the tabs stay as they are.
		if (json == null) {
			return;
		}
		GuildNewsDto news = new Gson().fromJson(json, GuildNewsDto.class);
		// Gson returns null for an empty JSON string. Either that or a missing bottomTab leaves
		// everything unchanged.
		if (news == null || news.bottomTab == null) {
			return;
		}

		// A substring test, so a bottomTab such as "Ranking,Post" enables both tabs, and any text
		// containing "Ranking" counts.
		if (news.bottomTab.indexOf("Ranking") != -1) {
			activity.gameRankingRadio.setVisibility(View.VISIBLE);
			// The flag lives on the activity, so later broadcasts never add a duplicate tab.
			// Hiding the radio button later does not remove a tab that was already added.
			if (!activity.hasRankingLoaded) {
				Intent rankIntent = new Intent(activity, GameRankMainActivity.class);
				// The ranking screen gets the game id under "_id"; the comment screen below also
				// gets the name under "_name".
				rankIntent.putExtra("_id", activity.gameId);
				activity.tabHost.addTab(activity.tabHost.newTabSpec("radio_ranking")
						.setIndicator("").setContent(rankIntent));
				activity.hasRankingLoaded = true;
			}
		} else {
			activity.gameRankingRadio.setVisibility(View.GONE);
		}

		if (news.bottomTab.indexOf("Post") != -1) {
			activity.gameCommentRadio.setVisibility(View.VISIBLE);
			if (!activity.hasCommentLoaded) {
				Intent commentIntent = new Intent(activity, StoreCommentActivity.class);
				commentIntent.putExtra("_id", activity.gameId);
				commentIntent.putExtra("_name", activity.gameName);
				activity.tabHost.addTab(activity.tabHost.newTabSpec("radio_comment")
						.setIndicator("").setContent(commentIntent));
				activity.hasCommentLoaded = true;
			}
		} else {
			activity.gameCommentRadio.setVisibility(View.GONE);
		}
	}
}
