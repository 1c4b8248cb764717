/*
 * Applies a date chosen in the birthday picker to the editor and refuses dates after today.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.Calendar;

class BirthdaySetListener implements DatePickerDialog.OnDateSetListener
{
	final BasicInfoEditor editor;

	BirthdaySetListener(BasicInfoEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The fields are assigned before the check, so a rejected date still changes them. Only
		// the text view, which submit reads, keeps the old date.
		editor.birthYear = year;
		editor.birthMonth = monthOfYear;
		editor.birthDay = dayOfMonth;
		
		Calendar calendar = Calendar.getInstance();
		
		// Rejects a later year, the same year with a later month, or the same year and month with
		// a later day. Both months are 0-based, and today's date passes.
		if(!(editor.birthYear > calendar.get(Calendar.YEAR) ||
				(editor.birthYear == calendar.get(Calendar.YEAR) && editor.birthMonth > calendar.get(Calendar.MONTH))||
				(editor.birthYear == calendar.get(Calendar.YEAR) && editor.birthMonth == calendar.get(Calendar.MONTH) && editor.birthDay > calendar.get(Calendar.DAY_OF_MONTH)))){
			editor.updateBirthdayText();
		}else {
			DialogHelper.showResourceConfirm(editor, R.string.title_info, R.string.time_error);
		}
		
	}
}
