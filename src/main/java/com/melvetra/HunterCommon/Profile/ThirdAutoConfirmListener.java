/*
 * Confirm handler on ThirdAutoRegistActivity: it closes the dialog before calling completeLogin,
 * so the dialog is gone before the login step runs.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class ThirdAutoConfirmListener
  implements DialogInterface.OnClickListener
{
  final ThirdAutoRegistActivity activity;

  ThirdAutoConfirmListener(ThirdAutoRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.activity.completeLogin();
  }
}
