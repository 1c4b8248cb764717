/*
 * Keeps the clear-nickname button visible only while the nickname field is focused, then refreshes
 * the submit state on every focus change.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class ThirdRegistNicknameFocusListener
  implements View.OnFocusChangeListener
{
  final ThirdRegistActivity activity;

  ThirdRegistNicknameFocusListener(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.clearNicknameButton.setVisibility(0);
    else
      this.activity.clearNicknameButton.setVisibility(8);
    this.activity.updateSubmitState();
  }
}
