/*
 * Cancel button of the login screen: it sets result code 0 before finishing, so the caller
 * receives that code.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

class LoginCancelListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginCancelListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.setResult(0);
    this.activity.finish();
  }
}
