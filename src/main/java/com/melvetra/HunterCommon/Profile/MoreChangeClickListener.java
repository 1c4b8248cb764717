/*
 * Opens MoreChangeActivity from the profile screen with a plain intent that carries no extras, so
 * no playerDto data is passed to it.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.Profile.More.MoreChangeActivity;

class MoreChangeClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  MoreChangeClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, MoreChangeActivity.class);
    this.activity.startActivity(intent);
  }
}
