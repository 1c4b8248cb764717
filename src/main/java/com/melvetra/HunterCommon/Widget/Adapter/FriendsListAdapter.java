/*
 * Player list adapter built on ItemListAdapter2. The base getView loads the avatar from getItemKey
 * and sets the title from getName, then calls bindItem here for the sex icon, level, avatar click
 * handling and add-friend button. The caller-supplied type fixes the base's row type, and mode
 * selects behaviour: in mode 26 the add-friend button appears for players who are neither friends
 * nor the current user.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.PlayerDto;

public class FriendsListAdapter extends ItemListAdapter2<PlayerDto>
{
	/**
	 * Request type passed to putNewRequest by FriendRequestClickListener.
	 */
	public final static int FRIEND_REQUEST_TYPE = 2; 
	private int mode;
	Context context;
	public FriendsListAdapter(Context context, List<PlayerDto> dataList,int type,int mode)
	{
		super(context, dataList,type);
		this.context = context;
		this.mode = mode;
	}

	/**
	 * The player's avatar URL is the icon the base loads for each row.
	 */
	@Override
	protected String getItemKey(int position)
	{
		return getItem(position).user.avatar;
	}

	protected String getId(PlayerDto item)
	{
		return item.id;
	}

	/**
	 * A null or empty display name falls back to the nickname.
	 */
	protected String getName(PlayerDto item)
	{
		if (item.displayName != null && !item.displayName.equals("")){
			return item.displayName;
		}else{
			return item.nickname;
		}
	}

	/**
	 * Every row reports kind 0. This is used only if the adapter was built with type 20, since any
	 * other type makes the base use the fixed type.
	 */
	public int isDeletedAt(int position)
	{
		return 0;
	}

	protected int syncSnapshot()
	{
		return R.id.icon;
	}

	protected int captureView()
	{
		return R.id.nick_name;
	}

	public static class FriendViewHolder extends ItemViewHolder
	{
		public ImageView sexIcon;
		public TextView levelText;
		public ImageView overlapIcon5;
		public CheckBox checkBox;
		public Button addFriendButton;
	}

	protected ItemViewHolder createHolder()
	{
		return new FriendViewHolder();
	}

	protected View createItemView()
	{
		return inflater.inflate(R.layout.friends_list_item,null);
	}

	/**
	 * The base constructor calls this to get its default icon when type is not 20, so every player
	 * row falls back to the default profile photo. It runs before this class's fields are set and
	 * must not read them.
	 */
	protected int isAddedAt(int position)
	{
		int iconRes = 0;
		iconRes = R.drawable.profile_photo_default;
		return iconRes;
	}

	protected void initHolder(View view,ItemViewHolder holder)
	{
		FriendViewHolder friHolder = (FriendViewHolder)holder;
		friHolder.sexIcon = (ImageView) view.findViewById(R.id.sex_icon);
		friHolder.levelText = (TextView) view.findViewById(R.id.user_level);
		friHolder.overlapIcon5 = (ImageView)view.findViewById(R.id.icon_overlap);
		friHolder.itemBg = view.findViewById(R.id.list_item_bg);
		friHolder.addFriendButton = (Button) view.findViewById(R.id.btn_add_friends);
	}

	protected void bindItem(final PlayerDto item,ItemViewHolder holder)
	{
		FriendViewHolder friHolder = (FriendViewHolder)holder;
		// Only null, "Male" and "Female" set the icon. Any other value leaves a recycled row
		// showing the previous player's sex icon.
		if(null == item.sex)
		{
			friHolder.sexIcon.setImageResource(R.drawable.profile_icon_sex_secret);
		}else
			if(item.sex.equals("Male"))
			{
				friHolder.sexIcon.setImageResource(R.drawable.profile_icon_sex_male);
			}else
				if(item.sex.equals("Female"))
				{
					friHolder.sexIcon.setImageResource(R.drawable.profile_icon_sex_female);
				}

		friHolder.levelText.setText("Lv."+String.valueOf(item.level));
		Utility.makeTextBold(friHolder.levelText);

		// 好友和搜索：点击查看好友信息
		if(!item.relation.isMe)
		{
			// A new listener is attached on each bind, so a recycled avatar view always opens the
			// player now in the row.
			friHolder.iconView.setOnClickListener(new FriendInfoClickListener4(this, item));
		}
		else
		{
			// The current user's own avatar gets a listener that does nothing, replacing any
			// profile listener left from a recycled row.
			friHolder.iconView.setOnClickListener(new EmptyClickListener());
		}

		if(mode == 26 && !item.relation.isFriend && !item.relation.isMe)
		{
			friHolder.addFriendButton.setVisibility(View.VISIBLE);
		}else
		{
			friHolder.addFriendButton.setVisibility(View.GONE);
		}
		// The listener is set even when the button is hidden, so it always targets the player now
		// in the row.
		friHolder.addFriendButton.setOnClickListener(new FriendRequestClickListener(this, item));
	}
}
