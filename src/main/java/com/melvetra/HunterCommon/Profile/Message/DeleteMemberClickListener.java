/*
 * Click handler for one member's remove button in the group member grid; MemberListAdapter binds
 * one per member while in delete mode.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.service2.dto.MessageDto;

class DeleteMemberClickListener implements View.OnClickListener {
    final com.melvetra.HunterCommon.Profile.Message.MemberListAdapter adapter;
    private final MessageDto member;

    DeleteMemberClickListener(MemberListAdapter adapter, MessageDto m) {
        super();
        this.adapter = adapter;
        member = m;
    }

    @Override
    public void onClick(View v) {
        // A member who is both admin and the current user is not removed; the delete-self confirm
        // dialog is shown instead, with a null listener argument.
        if(member.isAdmin && member.isMe){
            DialogHelper.showResourceConfirm(
                    adapter.activity2, R.string.server_request_title, R.string.delete_self_info, null);
        }else{
            ((ServerRequestActivity) adapter.activity2).putNewRequest(0, 3, member.receiverId);
        }
    }
}
