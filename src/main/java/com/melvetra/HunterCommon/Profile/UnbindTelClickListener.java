/*
 * Asks for confirmation before removing the bound phone. A click opens a dialog with the unbind
 * title, message and button text, and its confirm button goes to UnbindTelConfirmListener.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class UnbindTelClickListener
  implements View.OnClickListener
{
  /**
   * Package-level so the confirm listener can reach the activity.
   */
  final ProfileInfoActivity activity;

  UnbindTelClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    DialogHelper.showCustomButtonsDialog(this.activity, this.activity.getResources().getString(R.string.btn_unbind_tel), this.activity.getResources().getString(R.string.unbind_tel_msg), this.activity.getResources().getString(R.string.right_btn_unbind_tel), new UnbindTelConfirmListener(this), this.activity.getResources().getString(17039360), null, null);
  }
}
