/*
 * Opens a footprint screen for the shown profile. It picks the friends screen when subViewType is
 * friends_info and the personal screen otherwise, and passes identity extras from playerDto plus
 * the screen title.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

class FootPrintClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  FootPrintClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Class<?> target = (this.activity.subViewType != null) && (this.activity.subViewType.equals("friends_info")) ? FriendsFootPrintActivity.class : PersonFootPrintActivity.class;
    Intent intent = new Intent(this.activity, target);
    // Without a player id, none of the identity extras are added; only the title is passed.
    if (this.activity.playerDto.id != null)
    {
      intent.putExtra("_id", this.activity.playerDto.id);
      intent.putExtra("_avater", this.activity.playerDto.user.avatar);
      intent.putExtra("_bgimg", this.activity.playerDto.user.bgImage);
      intent.putExtra("_name", this.activity.playerDto.nickname);
    }
    intent.putExtra("title", this.activity.txtView.getText());
    this.activity.startActivity(intent);
  }
}
