package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.HashMap;
import java.util.List;

import th.ellazo.service2.dto.MessageDto;

/**
 * Conversation list: one row per message, showing sender or group, an unread marker, a preview and
 * the send time.
 */
public class MessageListAdapter extends AnimatedListAdapter<MessageDto>
		implements AdapterView.OnItemSelectedListener {

	Context context;

	public MessageListAdapter(Context context, List<MessageDto> messages) {
		super(context, messages);
		this.context = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		MessageViewHolder holder;

		// Only one layout is used here, so any recycled row can be reused.
		if (v == null) {
			v = inflater.inflate(R.layout.message_list_item, null);

			holder = new MessageViewHolder();
			holder.root = v.findViewById(R.id.root);
			holder.icon = (ImageView) v.findViewById(R.id.icon);
			holder.sexIcon = (ImageView) v.findViewById(R.id.sex_icon);
			holder.nickName = (TextView) v.findViewById(R.id.nick_name);
			holder.intro = (TextView) v.findViewById(R.id.intro);
			holder.isReadIcon = (ImageView) v.findViewById(R.id.isRead);
			holder.listItemBg = v.findViewById(R.id.list_item_bg);
			holder.iconOverlap = (ImageView) v.findViewById(R.id.icon_overlap);
			holder.sendTime = (TextView) v.findViewById(R.id.send_time);

			v.setTag(holder);
		} else {
			holder = (MessageViewHolder) v.getTag();
		}

		// Entries with a null id stay in the list but their row is collapsed.
		if (items.get(position).id == null) {
			holder.root.setVisibility(View.GONE);
		} else if (items.get(position) != null) {
			holder.root.setVisibility(View.VISIBLE);
			MessageDto messageDto = getItem(position);
			// subType must be non-null. Group rows show a fixed icon, use the topic as the title
			// and are not clickable.
			if (messageDto.subType.equals("GroupMessage")
					|| messageDto.subType.equals("GroupSystemMessage")) {
				holder.icon.setImageResource(R.drawable.list_icon_group_message);
				holder.nickName.setText(messageDto.topic);
				holder.icon.setOnClickListener(null);
				holder.sexIcon.setImageResource(R.drawable.flag_group);
			} else {
				if (messageDto.icon != null) {
					loadImage(holder.icon, messageDto.icon, v.getContext()
							.getResources()
							.getDrawable(R.drawable.profile_photo_default));
				} else {
					holder.icon.setImageResource(R.drawable.profile_photo_default);
				}
				holder.icon.setOnClickListener(new SenderInfoClickListener(
						this, position));
				holder.sexIcon.setVisibility(View.VISIBLE);
				// senderSex must be non-null and is matched without regard to case.
				if (messageDto.senderSex.equalsIgnoreCase("Male")) {
					holder.sexIcon
							.setImageResource(R.drawable.profile_icon_sex_male);
				} else if (messageDto.senderSex.equalsIgnoreCase("Female")) {
					holder.sexIcon
							.setImageResource(R.drawable.profile_icon_sex_female);
				}

				// prefer a locally stored nick name for the sender
				if (AppBasic.getSharedParams().size() > 0) {
					// The shared params are assumed to be a HashMap keyed by sender id. A missing
					// or empty nickname falls back to the server-provided sender name.
					String nickName = (String) AppBasic
							.getSharedParams().get(messageDto.senderId);
					if (nickName != null && !nickName.equals("")) {
						holder.nickName.setText(nickName);
					} else {
						holder.nickName.setText(messageDto.sender);
					}
				} else {
					holder.nickName.setText(messageDto.sender);
				}
			}

			if (!messageDto.read) {
				holder.isReadIcon.setVisibility(View.VISIBLE);
				holder.isReadIcon.setImageResource(R.drawable.new_icon);
			} else {
				holder.isReadIcon.setVisibility(View.GONE);
			}

			if (messageDto.content != null) {
				holder.intro.setText(messageDto.content);
				// Long previews are cut at the end with an ellipsis.
				holder.intro.setEllipsize(TextUtils.TruncateAt.END);
			} else {
				holder.intro.setText("");
			}

			// A zero sendDate is treated as unset and the time text is left untouched.
			if (messageDto.sendDate != 0) {
				holder.sendTime.setText(Utility.formatMonthDayTime(context,
						messageDto.sendDate));
			}
		}
		return v;
	}

	public static class MessageViewHolder {
		View root;
		ImageView icon;
		ImageView iconOverlap;
		ImageView sexIcon;
		TextView nickName;
		ImageView isReadIcon;
		TextView intro;
		public View listItemBg;
		TextView sendTime;
	}

	@Override
	protected String getItemKey(int position) {
		return getItem(position).icon;
	}
}
