/*
 * Checks the registration email when its field loses focus.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

import com.melvetra.HunterCommon.R;

class RegistEmailFocusListener
  implements View.OnFocusChangeListener
{
  final RegistActivity activity;

  RegistEmailFocusListener(RegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (!hasFocus)
    {
      String str = this.activity.emailEdit.getText().toString();
      // An address already in availableEmails only shows a hint. Any other address goes out as a
      // request, but only if it passes checkEmailFormat.
      if (!this.activity.availableEmails.contains(str))
      {
        if (!this.activity.checkEmailFormat(str))
          return;
        this.activity.putNewRequest(0, 1, str);
        return;
      }
      this.activity.showHint(R.string.regist_email_info);
    }
  }
}
