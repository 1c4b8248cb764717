/*
 * Enables the title screen's save button only while the title field holds non-whitespace text,
 * checked after every change. For example "  " disables it and " a" enables it.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.text.Editable;
import android.text.TextWatcher;

class TitleTextWatcher implements TextWatcher {
    final GroupTopicTitleActivity activity;

    TitleTextWatcher(GroupTopicTitleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.titleEdit.getText() != null && activity.titleEdit.getText().toString().trim().length() != 0) {
            activity.saveButton.setEnabled(true);
        } else {
            activity.saveButton.setEnabled(false);
        }
    }
}
