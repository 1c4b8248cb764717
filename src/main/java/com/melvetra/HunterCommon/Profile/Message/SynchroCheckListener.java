/*
 * Restyles the live image share screen's sync check box on every toggle. When checked it uses the
 * synchro_guild_hd dot with the title_bg_2 color; when unchecked it uses the ordinary dot with the
 * synchronous_guild color.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.widget.CompoundButton;

import com.melvetra.HunterCommon.R;

class SynchroCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LiveImageShareActivity activity;

    SynchroCheckListener(LiveImageShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            // The drawable is loaded again on each toggle and stored on the activity as focusedDot
            // or unfocusedDot.
            activity.focusedDot = activity.getResources().getDrawable(R.drawable.synchro_guild_hd);
            // setCompoundDrawables draws only drawables that already have bounds, so the bounds
            // are set to the drawable's minimum size first.
            activity.focusedDot.setBounds(0, 0, activity.focusedDot.getMinimumWidth(), activity.focusedDot.getMinimumHeight());
            activity.syncCheckBox.setCompoundDrawables(activity.focusedDot, null, null, null);
            activity.syncCheckBox.setTextColor(activity.getResources().getColor(R.color.title_bg_2));
        }else{
            activity.unfocusedDot = activity.getResources().getDrawable(R.drawable.synchro_guild_hd_ordinary);
            activity.unfocusedDot.setBounds(0, 0, activity.unfocusedDot.getMinimumWidth(), activity.unfocusedDot.getMinimumHeight());
            activity.syncCheckBox.setCompoundDrawables(activity.unfocusedDot, null, null, null);
            activity.syncCheckBox.setTextColor(activity.getResources().getColor(R.color.synchronous_guild));
        }
    }
}
