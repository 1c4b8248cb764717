/*
 * Shows the clear-password button while the password field holds focus and hides it otherwise;
 * each focus change also rechecks the submit state.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class ThirdRegistPasswordFocusListener
  implements View.OnFocusChangeListener
{
  final ThirdRegistActivity activity;

  ThirdRegistPasswordFocusListener(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.clearPasswordButton.setVisibility(0);
    else
      this.activity.clearPasswordButton.setVisibility(8);
    this.activity.updateSubmitState();
  }
}
