/*
 * Opens the message thread with the shown player, passing the player id as _receiver_id along with
 * a sender label.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.Message.MessageDetailListActivity;

class SendMessageClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  SendMessageClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, MessageDetailListActivity.class);
    intent.putExtra("_receiver_id", this.activity.playerDto.id);
    // The label prefers displayName and falls back to nickname, so sender is always put, though it
    // is null when both names are.
    if (this.activity.playerDto.displayName != null)
      intent.putExtra("sender", this.activity.playerDto.displayName);
    else
      intent.putExtra("sender", this.activity.playerDto.nickname);
    this.activity.startActivity(intent);
  }
}
