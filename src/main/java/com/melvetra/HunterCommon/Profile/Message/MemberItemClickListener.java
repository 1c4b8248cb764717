/*
 * Item-click handler for the group info member grid, whose list ends with action entries whose id
 * is "delete" or "add". Tapping "delete" switches the grid to delete mode, and tapping "add" opens
 * member selection with the existing members' ids and icons. Tapping any other entry opens that
 * member's profile unless it is the current user.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.AppBasic;

import java.util.ArrayList;

import th.ellazo.service2.dto.MessageDto;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMessageInfoActivity activity;

    MemberItemClickListener(GroupMessageInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
        final AppBasic app = (AppBasic) activity.getApplicationContext();
        if (activity.members.get(position).id.equals("delete")) {
            // needRefresh is the static flag MemberListAdapter reads to show remove buttons, so it
            // is set before the adapter is set on the grid again.
            GroupMessageInfoActivity.needRefresh = true;
            // Removes the last two entries so only members remain in delete mode; this relies on
            // both action entries sitting at the end of the list.
            activity.members.remove(activity.members.size() - 1);
            activity.members.remove(activity.members.size() - 1);
            activity.friendsGrid.setAdapter(activity.memberAdapter);
            // From here on, taps go to DeleteMemberItemClickListener and remove members instead of
            // opening profiles.
            activity.friendsGrid.setOnItemClickListener(new DeleteMemberItemClickListener(this));
        } else if (activity.members.get(position).id.equals("add")) {
            Intent addIntent = new Intent(activity, SelectMemberActivity.class);
            addIntent.putExtra("hisFriend", "");
            addIntent.putExtra("_message_chat_id", activity.chatId);
            // 已有成员，排除掉自己和列表末尾的操作项
            ArrayList<String> existedMembers = new ArrayList<>();
            ArrayList<String> existedMemberUrls = new ArrayList<>();
            // Number of trailing action entries to skip: 2 for an admin, 1 otherwise. With 6
            // entries for an admin, indices 0 to 3 are scanned.
            int loginiHeaderCnt = (activity.isAdmin ? 2 : 1);
            for(int i = 0; i < activity.members.size() - loginiHeaderCnt; i++){
                MessageDto m = activity.members.get(i);
                if(!m.isMe){
                    existedMembers.add(m.receiverId);
                    existedMemberUrls.add(m.icon);
                }
            }
            // Both lists stay index-aligned, because an id and its icon are appended together for
            // each member that is not the current user.
            addIntent.putStringArrayListExtra("_GROUP_SELECT_ID", existedMembers);
            addIntent.putStringArrayListExtra("_GROUP_AVATAR", existedMemberUrls);
            activity.startActivity(addIntent);
        } else {
            String memberId = activity.members.get(position).receiverId;
            // 选到自己不用跳转
            if(!activity.members.get(position).isMe) {
                Intent intent = app.getJumpIntent(8);
                intent.putExtra("_id", memberId);
                intent.putExtra("my_info", "friends_info");
                activity.startActivity(intent);
            }
        }
    }
}
