/*
 * Confirm handler on ThirdRegistActivity: it closes the dialog, then calls finishRegistration, in
 * the same order that RegistCancelListener uses.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class ThirdRegistConfirmListener
  implements DialogInterface.OnClickListener
{
  final ThirdRegistActivity activity;

  ThirdRegistConfirmListener(ThirdRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.activity.finishRegistration();
  }
}
