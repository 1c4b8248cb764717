/*
 * Remove-button listener whose onClick does nothing; MemberListAdapter swaps in a
 * DeleteMemberClickListener during delete mode.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

class RemoveMemberClickListener implements View.OnClickListener {
    final com.melvetra.HunterCommon.Profile.Message.MemberListAdapter adapter;

    RemoveMemberClickListener(MemberListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
