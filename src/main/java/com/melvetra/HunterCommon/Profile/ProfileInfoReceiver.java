/*
 * Refreshes the profile screen from a broadcast. Gson parses the _item_profile_info extra into a
 * PlayerDto, which is stored on the activity along with the _item_info_type extra, and then the
 * views are rebound.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import th.ellazo.service2.dto.PlayerDto;

class ProfileInfoReceiver extends BroadcastReceiver {
  final ProfileInfoActivity activity;

  ProfileInfoReceiver(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Gson parser = new Gson();
    this.activity.playerDto = parser.fromJson(intent.getExtras().getString("_item_profile_info"), PlayerDto.class);
    // Stored before bindPlayerInfo runs, so the binding sees the matching view type.
    this.activity.subViewType = intent.getExtras().getString("_item_info_type");
    this.activity.bindPlayerInfo(this.activity.playerDto);
  }
}
