/*
 * On every change of its switch, sends action broadcast 4 and ignores the checked value. Nothing
 * is sent while a friend's profile is shown, where subViewType equals friends_info.
 */
package com.melvetra.HunterCommon.Profile;

import android.widget.CompoundButton;

class ProfileSettingCheckListenerTwo
  implements CompoundButton.OnCheckedChangeListener
{
  final ProfileInfoActivity activity;

  ProfileSettingCheckListenerTwo(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    if ((this.activity.subViewType == null) || (!this.activity.subViewType.equals("friends_info")))
      this.activity.sendActionBroadcast(4);
  }
}
