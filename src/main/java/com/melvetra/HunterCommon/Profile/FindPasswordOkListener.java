/*
 * Right-button handler of the find-password popup. It reads the number field inside the activity's
 * find-password view and sends the value, trimmed, as a new request.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;
import android.widget.EditText;

import com.melvetra.HunterCommon.R;

class FindPasswordOkListener
  implements DialogInterface.OnClickListener
{
  final LoginFindPasswordClickListener owner;

  FindPasswordOkListener(LoginFindPasswordClickListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String str = ((EditText)this.owner.activity.findPasswordView.findViewById(R.id.num)).getText().toString();
    // Blank or whitespace-only input sends nothing and leaves the dialog open.
    if ((str != null) && (str.trim().length() > 0))
    {
      this.owner.activity.putNewRequest(0, 1, str.trim());
      dialog.cancel();
    }
  }
}
