/*
 * Cancel handler of the birthday picker dialog: it closes the dialog and sets allowEdit back to
 * true, so the birthday field can open the picker again.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class BirthdayCancelListener
  implements DialogInterface.OnClickListener
{
  final BirthdayClickListener owner;

  BirthdayCancelListener(BirthdayClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
    this.owner.activity.allowEdit = true;
  }
}
