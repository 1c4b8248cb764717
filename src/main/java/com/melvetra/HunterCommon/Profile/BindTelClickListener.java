/*
 * Asks for confirmation before binding a phone. A click opens a dialog whose confirm button goes
 * to BindTelConfirmListener, which gets this listener and reaches the activity through it.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class BindTelClickListener
  implements View.OnClickListener
{
  /**
   * Package-level so the confirm listener can reach the activity.
   */
  final ProfileInfoActivity activity;

  BindTelClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DialogHelper.showCustomButtonsDialog(this.activity, this.activity.getResources().getString(R.string.bind_tel_title), this.activity.getResources().getString(R.string.bind_tel_msg), this.activity.getResources().getString(R.string.btn_bind_tel), new BindTelConfirmListener(this), this.activity.getResources().getString(17039360), null, null);
  }
}
