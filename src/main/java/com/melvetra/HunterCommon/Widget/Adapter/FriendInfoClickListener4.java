/*
 * Click handler that opens the profile screen of the given player. It asks the AppBasic
 * application for jump intent 8, which requires the adapter's context to belong to that
 * application class, and passes the player's id together with a "friends_info" marker.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.AppBasic;

import th.ellazo.service2.dto.PlayerDto;

class FriendInfoClickListener4 implements View.OnClickListener {
  final FriendsListAdapter adapter;
  private final PlayerDto player;
  
  FriendInfoClickListener4(FriendsListAdapter adapter, PlayerDto player) {
    this.adapter = adapter;
    this.player = player;
}
 
  public void onClick(View paramView)
  {
      Intent intent = ((AppBasic)adapter.context.getApplicationContext()).getJumpIntent(8);
      intent.putExtra("_id", player.id);
      intent.putExtra("my_info", "friends_info");
      adapter.context.startActivity(intent);	
  }
}
