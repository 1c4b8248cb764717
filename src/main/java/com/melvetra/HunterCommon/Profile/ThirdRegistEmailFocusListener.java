/*
 * Shows the clear-email button only while the email field has focus, and recomputes the submit
 * state on both focus gain and loss.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class ThirdRegistEmailFocusListener
  implements View.OnFocusChangeListener
{
  final ThirdRegistActivity activity;

  ThirdRegistEmailFocusListener(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      this.activity.clearEmailButton.setVisibility(0);
    else
      this.activity.clearEmailButton.setVisibility(8);
    this.activity.updateSubmitState();
  }
}
