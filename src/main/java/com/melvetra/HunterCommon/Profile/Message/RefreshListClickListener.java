/*
 * Click handler that acts only while the group info screen is in delete mode. It rebuilds the
 * member list and sets the adapter on the grid again so every cell is re-bound.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener {
    final GroupMessageInfoActivity activity;

    RefreshListClickListener(GroupMessageInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (GroupMessageInfoActivity.needRefresh) {
            this.activity.refreshMemberList();
            this.activity.friendsGrid.setAdapter(this.activity.memberAdapter);
        }
    }
}
