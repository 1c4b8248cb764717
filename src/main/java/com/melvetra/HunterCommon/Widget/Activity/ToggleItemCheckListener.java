/*
 * Toggles a picture's check mark when its row is tapped and records the new state in the adapter.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.melvetra.HunterCommon.R;

class ToggleItemCheckListener implements AdapterView.OnItemClickListener {
    final MultipleChoicePicActivity activity;

    ToggleItemCheckListener(MultipleChoicePicActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckedTextView cv = (CheckedTextView) view.findViewById(R.id.itemChkImageInfo);
        // The row's check view is toggled first and its new state is copied into the adapter at
        // that position. ConfirmSelectionListener later reads the checked ids from the adapter.
        cv.toggle();
        activity.adapter.setChecked(position, Boolean.valueOf(cv.isChecked()));
    }
}
