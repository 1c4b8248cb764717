/*
 * Dialog button handler for ThirdAutoRegistActivity that only closes the dialog and leaves the
 * activity untouched.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;

class ThirdAutoCancelOneListener
  implements DialogInterface.OnClickListener
{
  final ThirdAutoRegistActivity activity;

  ThirdAutoCancelOneListener(ThirdAutoRegistActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.cancel();
  }
}
