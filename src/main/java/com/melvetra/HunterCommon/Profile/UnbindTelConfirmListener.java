/*
 * Confirm handler of the unbind-phone dialog: it closes the dialog, then sends action broadcast 1
 * through the activity held by the owning click listener.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class UnbindTelConfirmListener
  implements DialogInterface.OnClickListener
{
  final UnbindTelClickListener owner;

  UnbindTelConfirmListener(UnbindTelClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.activity.sendActionBroadcast(1);
  }
}
