/*
 * Binds PlayerDto rows for the member picker on top of ItemListAdapter2: the hooks return avatar
 * keys, ids, names and resource ids, and bindItem fills the sex icon, level label and a checkbox
 * from SelectMemberActivity's static selection.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.PlayerDto;

/**
 * 选择群聊成员适配器
 */
public class PlayerSelectAdapter extends ItemListAdapter2<PlayerDto> {
	
	public PlayerSelectAdapter(Context context,
			List<PlayerDto> items,int viewTpye) {
		super(context, items,viewTpye);
	}

	/**
	 * Keys each row by the player's avatar, so getItem(position).user must not be null.
	 */
	@Override
	protected String getItemKey(int position) {
		return getItem(position).user.avatar;
	}

	@Override
	protected String getId(PlayerDto item) {
		return item.id;
	}

	/**
	 * A null or empty displayName falls back to nickname.
	 */
	@Override
	protected String getName(PlayerDto item) {
		return item.displayName==null||item.displayName.equals("")?item.nickname:item.displayName;
	}

	@Override
	protected int captureView() {
		return R.id.nick_name;
	}

	/**
	 * Returns the same drawable for every position; isDeletedAt likewise always returns 0.
	 */
	@Override
	protected int isAddedAt(int position) {
		return R.drawable.profile_photo_default;
	}

	@Override
	public int isDeletedAt(int position) {
		return 0;
	}

	@Override
	protected int syncSnapshot() {
		return R.id.icon;
	}

	@Override
	protected ItemViewHolder createHolder() {
		return new PlayerViewHolder();
	}

	/**
	 * Inflated without a parent, so the layout root's layout parameters are not applied.
	 */
	@Override
	protected View createItemView() {
		return inflater.inflate(R.layout.select_friends_list_item, null);
	}

	@Override
	protected void initHolder(View paramView, ItemViewHolder paramViewHolder) {
		PlayerViewHolder holder=(PlayerViewHolder)paramViewHolder;
		holder.sexIcon = (ImageView) paramView
				.findViewById(R.id.sex_icon);
		holder.userLevel = (TextView) paramView.findViewById(R.id.user_level);
		holder.checkBox = (CheckBox) paramView
				.findViewById(R.id.select_check_box);
	}

	@Override
	protected void bindItem(PlayerDto item, ItemViewHolder paramHolder) {
		PlayerViewHolder holder = (PlayerViewHolder) paramHolder;
		// Sex is matched case-sensitively; a value other than null, "Male" or "Female" sets no
		// icon.
		if (item.sex == null)
			holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_secret);
		else if (item.sex.equals("Male"))
			holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_male);
		else if (item.sex.equals("Female"))
			holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_female);
		// Level 12 renders as "Lv.12".
		holder.userLevel.setText("Lv."+String.valueOf(item.level));
		Utility.makeTextBold(holder.userLevel);
		// The checked state is recomputed on each bind from the static selectedIds list shared
		// with SelectMemberActivity.
		if (SelectMemberActivity.selectedIds.contains(item.id))
		      holder.checkBox.setChecked(true);
		    else
		      holder.checkBox.setChecked(false);
	}
	/**
	 * Holder adding the sex icon, level label and selection checkbox to the base holder.
	 */
	protected static class PlayerViewHolder extends ItemViewHolder{
		public ImageView sexIcon;
		public TextView userLevel;
		public CheckBox checkBox;
		
	}

}
