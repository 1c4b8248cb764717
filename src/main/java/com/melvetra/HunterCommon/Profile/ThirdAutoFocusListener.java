/*
 * Shows the activity's emptyNicknameButton while the watched field has focus and hides it when
 * focus leaves, by passing different visibility codes to setVisibility.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class ThirdAutoFocusListener
  implements View.OnFocusChangeListener
{
  final ThirdAutoRegistActivity activity;

  ThirdAutoFocusListener(ThirdAutoRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      this.activity.emptyNicknameButton.setVisibility(0);
      return;
    }
    this.activity.emptyNicknameButton.setVisibility(8);
  }
}
