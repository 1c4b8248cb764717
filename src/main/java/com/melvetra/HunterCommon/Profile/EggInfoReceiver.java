/*
 * Broadcast receiver that refreshes the host activity's player view. It parses a player from JSON
 * in the intent extras with Gson, records the source-type string, and binds the parsed player
 * again.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import th.ellazo.service2.dto.PlayerDto;

class EggInfoReceiver extends BroadcastReceiver {
	final EggInfoActivity hostActivity;

	EggInfoReceiver(EggInfoActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Requires the intent to carry an extras bundle, because getExtras() returns null when
		// there is none.
		hostActivity.player = new Gson().fromJson(
				intent.getExtras().getString("_item_egg_info"),
				PlayerDto.class);
		hostActivity.sourceType = intent.getExtras().getString(
				"_item_info_type");
		hostActivity.bindPlayer(hostActivity.player);
	}
}
