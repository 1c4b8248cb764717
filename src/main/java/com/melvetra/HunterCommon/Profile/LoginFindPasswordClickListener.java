/*
 * Shows the find-password popup on the login screen. The popup is built once, with cancel and
 * confirm handlers and the activity's findPasswordView as content. It is stored in waitDialog and
 * reused on later clicks.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;
import android.widget.FrameLayout;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Activity.PopupDialog2;

class LoginFindPasswordClickListener
  implements View.OnClickListener
{
  final LoginActivity activity;

  LoginFindPasswordClickListener(LoginActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Building only when null means findPasswordView is appended a single time.
    if (this.activity.waitDialog == null)
    {
      this.activity.waitDialog = new PopupDialog2(this.activity).setLeftButtonRes(17039360, new FindPasswordCancelListener(this)).setRightButtonRes(17039370, new FindPasswordOkListener(this)).setTitleText(this.activity.getResources().getString(R.string.find_pasword)).appendContentWithParams(this.activity.findPasswordView, new FrameLayout.LayoutParams(-1, -2));
    }
    this.activity.waitDialog.show();
  }
}
