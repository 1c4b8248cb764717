/*
 * Opens a date picker dialog for the birthday, seeded from the birthday text on the profile
 * screen. The activity's allowEdit flag works as a guard: it is cleared when the dialog opens and
 * set again by the confirm or cancel handler, so repeated clicks cannot stack dialogs.
 */
package com.melvetra.HunterCommon.Profile;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class BirthdayClickListener
  implements View.OnClickListener
{
  final ProfileInfoActivity activity;

  BirthdayClickListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if (this.activity.allowEdit)
    {
      this.activity.allowEdit = false;
      // The text must split on dashes into three numeric parts, for example 1990-05-17; any other
      // shape makes the parsing below throw.
      String[] parts = ((TextView)this.activity.findViewById(R.id.birthday)).getText().toString().split("-");
      this.activity.birthYear = Integer.parseInt(parts[0]);
      this.activity.birthMonth = Integer.parseInt(parts[1]);
      this.activity.birthDay = Integer.parseInt(parts[2]);
      DatePicker picker = new DatePicker(this.activity);
      // DatePicker months start at zero, so a stored month of 5 is passed as 4.
      picker.updateDate(this.activity.birthYear, -1 + this.activity.birthMonth, this.activity.birthDay);
      DialogHelper.showCustomViewDialog(this.activity, "设置日期", picker, this.activity.getResources().getString(17039370), new BirthdayDateSetListener2(this, picker), this.activity.getResources().getString(17039360), new BirthdayCancelListener(this), null);
    }
  }
}
