/*
 * Item-click handler used on the member grid once it is in delete mode. It records the tapped
 * position on the group info activity, then refuses self-removal or calls putNewRequest(0, 2).
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.DialogHelper;

class DeleteMemberItemClickListener implements AdapterView.OnItemClickListener {
    final MemberItemClickListener parentListener;

    DeleteMemberItemClickListener(MemberItemClickListener listener) {
        super();
        parentListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Stored before the check, so selectedIndex changes even when the tap is refused.
        parentListener.activity.selectedIndex = position;
        // Tapping the current user shows the delete-self confirm dialog instead of sending a
        // request.
        if(parentListener.activity.members.get(parentListener.activity.selectedIndex).isMe){
            DialogHelper.showResourceConfirm(
                    parentListener.activity, R.string.server_request_title, R.string.delete_self_info, null);
        }else{
            parentListener.activity.putNewRequest(0, 2);
        }
    }
}
