/*
 * Renders chat messages as list rows, each row holding a left-hand and a right-hand bubble of
 * which exactly one is shown per message. getView reuses the ViewHolder tagged on a recycled row
 * and picks the side by comparing the message's nickname with the current player's nickname from
 * PlayerInstance. It then fills that side's avatar, text and nickname and attaches a click
 * listener to its icon. getItemKey gives the inherited list machinery the sender's avatar URL as
 * the row key.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.Json.ChatRoomDto;
import com.melvetra.HunterCommon.Profile.Message.ChatRecordText;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;

import java.util.List;

public class ChatRoomAdapter extends AnimatedListAdapter<ChatRoomDto> implements AdapterView.OnItemSelectedListener {

    Context               context;
    List<ChatRoomDto>     chatRooms;

    public ChatRoomAdapter(Context context, List<ChatRoomDto> list) {
        super(context, list);
        this.context = context;
        this.chatRooms = list;
    }
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChatRoomDto chatRoom = getItem(position);
        ViewHolder holder = null;
        
        // A recycled row already carries the holder stored by setTag when it was first inflated,
        // so the findViewById lookups are skipped.
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }
        
        if (convertView == null) {

            // New rows are inflated and their eight child views are cached in a fresh holder;
            // setTag below is what lets later calls reuse them.
            convertView = inflater.inflate(R.layout.chat_list_items, null);
            holder = new ViewHolder();
            holder.leftLayout = convertView.findViewById(R.id.left_layout);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.l_icon);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.l_title);
            holder.leftContent = (ChatRecordText) convertView.findViewById(R.id.l_content);
            holder.rightLayout = convertView.findViewById(R.id.right_layout);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.r_icon);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.r_title);
            holder.rightContent = (ChatRecordText) convertView.findViewById(R.id.r_content);
            convertView.setTag(holder);
        }
        
        // getNickname must not be null here or equals throws. A match means the message is the
        // player's own and goes on the right. Both sides' visibility is set every time because a
        // recycled row may still be showing the other side from its previous message.
        if (chatRoom.getNickname().equals(PlayerInstance.getInstance().nickname)) {

            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);

            // Own messages take the avatar from the player's profile, not from the message. A null
            // or empty avatar falls back to the default photo, and that drawable is also passed to
            // loadImage along with the URL.
            if (!TextUtils.isEmpty(PlayerInstance.getInstance().user.avatar)) {
            	loadImage(holder.rightIcon, PlayerInstance.getInstance().user.avatar,
                        convertView.getContext().getResources().getDrawable(R.drawable.profile_photo_default));
            } else {
                holder.rightIcon.setImageResource(R.drawable.profile_photo_default);
            }
            holder.rightContent.setText(chatRoom.getMessage());
            holder.rightTitle.setText(chatRoom.getNickname());
            // The listener is built with this adapter and the row position as they are at bind
            // time.
            holder.rightIcon.setOnClickListener(new MyInfoClickListener3(this, position));
        } else {
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);

            // Other players' avatars come from the message itself, with the same default-photo
            // fallback as the right-hand side.
            if (!TextUtils.isEmpty(chatRoom.getAvatar())) {
            	loadImage(holder.leftIcon, chatRoom.getAvatar(),
                        convertView.getContext().getResources().getDrawable(R.drawable.profile_photo_default));
            } else {
                holder.leftIcon.setImageResource(R.drawable.profile_photo_default);
            }
            holder.leftContent.setText(chatRoom.getMessage());
            holder.leftTitle.setText(chatRoom.getNickname());
            holder.leftIcon.setOnClickListener(new FriendInfoClickListener3(this, position));
        }
        return convertView;
	}

	@Override
	protected String getItemKey(int position) {
		// Rows are keyed by avatar URL, so messages whose avatar URLs match share a key, and a
		// null avatar gives a null key.
		return getItem(position).getAvatar();
	}
    
    /**
     * Caches both bubbles' views for one row, so getView can switch sides on a recycled row
     * without looking anything up again.
     */
    static class ViewHolder {
        View leftLayout;
        ImageView leftIcon;
        TextView leftTitle;
        ChatRecordText leftContent;
        View rightLayout;
        ImageView rightIcon;
        TextView rightTitle;
        ChatRecordText rightContent;
    }

}
