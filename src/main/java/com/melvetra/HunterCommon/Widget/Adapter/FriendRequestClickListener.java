/*
 * Click handler that sends a friend request for the given player through the adapter's context,
 * which must be a ServerRequestActivity for the cast to succeed.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.view.View;

import com.melvetra.HunterCommon.Server.ServerRequestActivity;

import th.ellazo.service2.dto.PlayerDto;

class FriendRequestClickListener implements View.OnClickListener {
  final FriendsListAdapter adapter;
  private final PlayerDto player;
  
  FriendRequestClickListener(FriendsListAdapter adapter, PlayerDto player) {
    this.adapter = adapter;
    this.player = player;
}
 
  public void onClick(View paramView)
  {
	  ((ServerRequestActivity)adapter.context).putNewRequest(0,FriendsListAdapter.FRIEND_REQUEST_TYPE,player.id);        	
  }
}
