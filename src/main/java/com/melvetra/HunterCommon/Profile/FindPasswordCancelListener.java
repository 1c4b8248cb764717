/*
 * Left-button handler of the find-password popup built by LoginFindPasswordClickListener; it only
 * closes the dialog.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class FindPasswordCancelListener
  implements DialogInterface.OnClickListener
{
  final LoginFindPasswordClickListener owner;

  FindPasswordCancelListener(LoginFindPasswordClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
