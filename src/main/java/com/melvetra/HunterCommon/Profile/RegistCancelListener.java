/*
 * Dialog button handler on the registration screen: it closes the dialog first, then asks
 * RegistActivity to finish the registration.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class RegistCancelListener
  implements DialogInterface.OnClickListener
{
  final RegistActivity activity;

  RegistCancelListener(RegistActivity activity)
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
