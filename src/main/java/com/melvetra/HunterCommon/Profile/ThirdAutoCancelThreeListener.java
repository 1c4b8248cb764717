/*
 * Another close-only dialog handler for ThirdAutoRegistActivity: it cancels the dialog and changes
 * no activity state.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class ThirdAutoCancelThreeListener
  implements DialogInterface.OnClickListener
{
  final ThirdAutoRegistActivity activity;

  ThirdAutoCancelThreeListener(ThirdAutoRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
