/*
 * Toggles the tapped photo in PhotoActivity's selection. It removes the photo when its id is
 * already selected and otherwise adds it, unless nine are already chosen. It then refreshes the
 * grid, the count text and the confirm button.
 */
package com.melvetra.HunterCommon.SelectPhoto;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoActivity activity;

    PhotoItemClickListener(PhotoActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = activity.gridAdapter.getCursor();
        c.moveToPosition(position);
        // Column 3 is the image _ID and column 1 the file path, matching the column order in
        // PhotoActivity.loadCursor.
        int idx = c.getInt(3);
        int selectedIndex = -1;
        for (int i = 0; i < activity.selectedIds.size(); i++) {
            // Null ids can never match and are skipped before unboxing.
            if (activity.selectedIds.get(i) == null) {
                continue;
            }
            // The Integer is unboxed, so ids compare by value rather than by reference.
            if (activity.selectedIds.get(i) == idx) {
                selectedIndex = i;
                break;
            }
        }
        if (selectedIndex >= 0) {
            // The same index is removed from both lists to keep them paired.
            activity.selectedIds.remove(selectedIndex);
            activity.selectedPaths.remove(selectedIndex);
            activity.selectCounter = activity.selectCounter - 1;
        }
        else {
            // With 8 selected, the tap adds a ninth; with 9, the dialog is shown and nothing is
            // added.
            if (activity.selectedCount < 9) {
                activity.selectedIds.add(idx);
                activity.selectedPaths.add(c.getString(1));
                activity.selectCounter = activity.selectCounter + 1;
            }
            else {
                DialogHelper.showResourceConfirm(activity, R.string.server_request_title, R.string.select_photos_info,
                        new DialogCancelListener(this));
            }
        }
        activity.gridAdapter.notifyDataSetChanged();
        activity.selectedCount = activity.selectedPaths.size();
        activity.selectCountText.setText("已选择(" + activity.selectedCount + "/9)");

        if (activity.selectedPaths.size() != 0) {
            activity.confirmButton.setText("确定(" + activity.selectedPaths.size() + ")");

        }
        else {
            activity.confirmButton.setText("确定(" + activity.selectedPaths.size() + ")");

        }

    }

}
