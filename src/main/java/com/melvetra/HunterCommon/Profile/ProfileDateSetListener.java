/*
 * Receives the date chosen in a DatePickerDialog, stores it as the birthday, and saves it only
 * when it is not later than today. allowShare works as a guard: it is flipped off on entry, then
 * flipped back on after a save, or by ProfileDateErrorDismissListener once the error notice
 * closes.
 */
package com.melvetra.HunterCommon.Profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.Calendar;

class ProfileDateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  final ProfileInfoActivity activity;

  ProfileDateSetListener(ProfileInfoActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth)
  {
    // Dates that arrive while the flag is off, such as while an error notice is open, are ignored.
    if (this.activity.allowShare)
    {
      this.activity.allowShare = !this.activity.allowShare;
      this.activity.birthYear = year;
      this.activity.birthMonth = month;
      this.activity.birthDay = dayOfMonth;
      Calendar calendar = Calendar.getInstance();
      // only dates up to today are accepted
      if ((this.activity.birthYear <= calendar.get(1)) && ((this.activity.birthYear != calendar.get(1)) || (this.activity.birthMonth <= calendar.get(2))) && ((this.activity.birthYear != calendar.get(1)) || (this.activity.birthMonth != calendar.get(2)) || (this.activity.birthDay <= calendar.get(5))))
      {
        this.activity.saveBirthday();
        this.activity.allowShare = !this.activity.allowShare;
      }
      else
      {
        DialogHelper.showResourceConfirm(this.activity, R.string.title_info, R.string.time_error, new ProfileDateErrorDismissListener(this));
      }
    }
  }
}
