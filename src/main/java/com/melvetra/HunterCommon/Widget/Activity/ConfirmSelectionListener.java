/*
 * Collects the file paths of the images checked in the multiple-choice picture adapter and hands
 * them back to the calling screen as the activity result, then closes the picker.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

import java.util.ArrayList;

class ConfirmSelectionListener implements View.OnClickListener {
    final MultipleChoicePicActivity activity;

    ConfirmSelectionListener(MultipleChoicePicActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        long[] ids = activity.adapter.getCheckedItemIds();
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < ids.length; i++) {
            // Each checked item id is used as an index into imagePaths, so adapter ids must equal
            // list positions. The long is converted to int through its decimal string.
            list.add(activity.imagePaths.get(Integer.parseInt(String.valueOf(ids[i]))));
        }

        // This intent only carries result data through setResult below. Naming WebHomeActivity as
        // its target does not launch that activity.
        Intent jumpIntent = new Intent(activity, WebHomeActivity.class);
        jumpIntent.putStringArrayListExtra("imgesPath", list);

        activity.setResult(Activity.RESULT_OK, jumpIntent);
        activity.finish();
    }
}
