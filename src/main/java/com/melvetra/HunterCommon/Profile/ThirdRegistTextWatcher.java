/*
 * Recomputes the submit state of ThirdRegistActivity after each edit of the watched field.
 */
package com.melvetra.HunterCommon.Profile;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdRegistTextWatcher
  implements TextWatcher
{
  final ThirdRegistActivity activity;

  ThirdRegistTextWatcher(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
    this.activity.updateSubmitState();
  }

  /**
   * The before and during callbacks stay empty, because the state depends only on the finished
   * text.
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
