/*
 * Confirm handler of the birthday picker dialog. It copies the picked date into the activity. It
 * saves the date only if it is not later than today, and otherwise shows an error notice. In every
 * case it then closes the picker and sets allowEdit back to true.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;
import android.widget.DatePicker;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.Calendar;

class BirthdayDateSetListener2
  implements DialogInterface.OnClickListener
{
  final BirthdayClickListener owner;
  private final DatePicker picker;

  BirthdayDateSetListener2(BirthdayClickListener owner, DatePicker picker)
  {
    this.owner = owner;
    this.picker = picker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.owner.activity.birthYear = this.picker.getYear();
    // getMonth is zero-based, so birthMonth stays zero-based when saveBirthday runs.
    this.owner.activity.birthMonth = this.picker.getMonth();
    this.owner.activity.birthDay = this.picker.getDayOfMonth();
    Calendar calendar = Calendar.getInstance();
    // only dates up to today are accepted
    if ((this.owner.activity.birthYear <= calendar.get(1)) && ((this.owner.activity.birthYear != calendar.get(1)) || (this.owner.activity.birthMonth <= calendar.get(2))) && ((this.owner.activity.birthYear != calendar.get(1)) || (this.owner.activity.birthMonth != calendar.get(2)) || (this.owner.activity.birthDay <= calendar.get(5))))
    {
      this.owner.activity.saveBirthday();
    }
    else
    {
      DialogHelper.showResourceConfirm(this.owner.activity, R.string.title_info, R.string.time_error, new TimeErrorDismissListener(this));
    }
    dialog.cancel();
    // The reset also runs after a rejected date, so the error notice does not block later edits.
    this.owner.activity.allowEdit = true;
  }
}
