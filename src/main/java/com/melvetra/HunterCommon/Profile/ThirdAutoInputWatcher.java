/*
 * Enables the submit button only when the nickname is longer than two characters, and swaps its
 * background between the normal and unclickable drawables to match.
 */
package com.melvetra.HunterCommon.Profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.melvetra.HunterCommon.R;

class ThirdAutoInputWatcher
  implements TextWatcher
{
  final ThirdAutoRegistActivity activity;

  ThirdAutoInputWatcher(ThirdAutoRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    // Reads nicknameEdit rather than the editable argument. For example, ab keeps the button off
    // and abc turns it on.
    if (this.activity.nicknameEdit.getText().toString().length() > 2)
    {
      this.activity.rightButton.setEnabled(true);
      this.activity.rightButton.setBackgroundResource(R.drawable.login_now_normal);
      return;
    }
    this.activity.rightButton.setEnabled(false);
    this.activity.rightButton.setBackgroundResource(R.drawable.login_now_un_click);
  }

  /**
   * Left empty; only the finished text matters.
   */
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
