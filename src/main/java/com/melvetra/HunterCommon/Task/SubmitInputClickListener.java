/*
 * Collects the user's answer for the task and sends it as request 24. The input mode decides what
 * goes into the InputsDto: an image file plus text, text alone, or the option values chosen in the
 * selection list. A task without input specs sends the request with no body.
 */
package com.melvetra.HunterCommon.Task;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.View.EmbedListView;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.io.File;
import java.util.ArrayList;

import th.ellazo.service2.dto.InputsDto;

class SubmitInputClickListener implements View.OnClickListener {
    final TaskInfoActivity activity;

    SubmitInputClickListener(TaskInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if(activity.taskSpec.inputSpecs != null) {
            InputsDto dto = new InputsDto();
            // Modes other than 0 to 3 send an InputsDto with no fields set.
            switch (activity.inputMode) {
                case 3:
                    if(activity.photoUri != null) {
                        dto.imageUpload = new File(activity.photoUri.getPath());
                    }
                    // falls through: the text is sent along with the image
                case 2:
                    dto.text = activity.commentInput.getText().toString().trim();
                    break;

                case 0:
                case 1:
                    EmbedListView embedListView = (EmbedListView)activity.selectListView;
                    ListAdapter ac = embedListView.getAdapter();
                    // A list with header or footer views wraps its adapter, so the
                    // SelectOptionAdapter is unwrapped first.
                    if(ac instanceof HeaderViewListAdapter) {
                        ac = ((HeaderViewListAdapter) ac).getWrappedAdapter();
                    }
                    ArrayList<String> selections = ((SelectOptionAdapter)ac).getSelectedValues();
                    // Rejects an empty choice, and in multi-select mode fewer than minSelectCount.
                    // With a minimum of 2 and one box checked, the error dialog shows and no
                    // request is made.
                    if(selections.size() == 0 || (activity.taskSpec.inputSpecs.select.multiple && (selections.size() < activity.taskSpec.inputSpecs.select.minSelectCount))) {
                        String msg = String.format(activity.getResources().getString(R.string.erro_intput_limit_selection),
                            activity.taskSpec.inputSpecs.select.minSelectCount);
                        DialogHelper.showResIdMessage(activity, R.string.task_error_title, msg, null);
                        return;
                    }
                    dto.setSelections(selections);
                    break;
            }

            activity.putNewRequest(0, 24, dto);
        } else {
            activity.putNewRequest(0, 24);
        }
    }
}
