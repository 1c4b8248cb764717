/*
 * Dismiss handler of the date-error notice: it closes the notice and flips allowShare back,
 * restoring the flag that ProfileDateSetListener cleared before it rejected the date.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class ProfileDateErrorDismissListener
  implements DialogInterface.OnClickListener
{
  final ProfileDateSetListener owner;

  ProfileDateErrorDismissListener(ProfileDateSetListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.activity.allowShare = !this.owner.activity.allowShare;
  }
}
