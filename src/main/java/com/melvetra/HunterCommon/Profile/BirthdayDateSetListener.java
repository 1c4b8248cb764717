/*
 * Handles the date picked for a birthday. It stores year, month and day on the registration
 * activity. A date later than today gets an info dialog; any other date makes the activity refresh
 * its birthday text.
 */
package com.melvetra.HunterCommon.Profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.Calendar;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final RegistActivity hostActivity;

	BirthdayDateSetListener(RegistActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public void onDateSet(final DatePicker view, final int year,
			final int monthOfYear, final int dayOfMonth) {
		hostActivity.birthYear = year;
		hostActivity.birthMonth = monthOfYear;
		hostActivity.birthDay = dayOfMonth;
		/** 判断选择时间晚于当前时间 **/
		Calendar c = Calendar.getInstance();
		// Compares field by field against the current date. DatePicker and Calendar both count
		// months from zero, so the months compare directly. For example, the same year and month
		// as today but a later day fails only the third clause, and the dialog is shown.
		if ((hostActivity.birthYear > c.get(Calendar.YEAR))
				|| ((hostActivity.birthYear == c.get(Calendar.YEAR)) && (hostActivity.birthMonth > c
						.get(Calendar.MONTH)))
				|| ((hostActivity.birthYear == c.get(Calendar.YEAR))
						&& (hostActivity.birthMonth == c.get(Calendar.MONTH)) && (hostActivity.birthDay > c
						.get(Calendar.DAY_OF_MONTH)))) {

			DialogHelper.showResourceConfirm(hostActivity,
					R.string.title_info, R.string.time_error);

			// The picked values are already stored on the activity, so they stay even when
			// rejected; only the text refresh is skipped.
			return;
		}
		hostActivity.updateBirthdayText();
	}
}
