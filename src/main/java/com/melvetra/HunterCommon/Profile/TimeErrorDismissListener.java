/*
 * Closes the future-date notice shown by BirthdayDateSetListener2. allowEdit needs no reset here,
 * because that listener has already restored it.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class TimeErrorDismissListener
  implements DialogInterface.OnClickListener
{
  final BirthdayDateSetListener2 owner;

  TimeErrorDismissListener(BirthdayDateSetListener2 owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
