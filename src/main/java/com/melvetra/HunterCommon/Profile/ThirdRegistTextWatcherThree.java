/*
 * After every edit of its field, asks ThirdRegistActivity to recompute whether the form can be
 * submitted.
 */
package com.melvetra.HunterCommon.Profile;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdRegistTextWatcherThree
  implements TextWatcher
{
  final ThirdRegistActivity activity;

  ThirdRegistTextWatcherThree(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    this.activity.updateSubmitState();
  }

  /**
   * Nothing is needed before or during an edit, since updateSubmitState reads the completed input.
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
