/*
 * Opens the name-editing screen. It passes the account id from playerDto.user under _id, and the
 * current display name as sender when one exists.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

class ModifyNameClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  ModifyNameClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.setClass(this.activity, MondityNameActivity.class);
    // This is user.id, not the player id that the other profile screens pass.
    intent.putExtra("_id", this.activity.playerDto.user.id);
    if (this.activity.playerDto.displayName != null)
      intent.putExtra("sender", this.activity.playerDto.displayName);
    this.activity.startActivity(intent);
  }
}
