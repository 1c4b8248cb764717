/*
 * Confirm handler of the bind-phone dialog: it closes the dialog, then sends action broadcast 6
 * through the activity of the owning click listener.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class BindTelConfirmListener
  implements DialogInterface.OnClickListener
{
  final BindTelClickListener owner;

  BindTelConfirmListener(BindTelClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.activity.sendActionBroadcast(6);
  }
}
