/*
 * Adapter for a selectable list of players, inflating select_friends_send_treasure_item rows.
 * initHolder looks up the sex icon, level text, checkbox, overlay and background views once per
 * row. bindItem fills them from a PlayerDto on each bind. The checkbox follows the static
 * SendTreasureActivity.selectedIds collection, so selections made elsewhere show up whenever a row
 * is rebound.
 */
package com.melvetra.HunterCommon.Treasure;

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

public class PlayerListAdapter extends ItemListAdapter2<PlayerDto> {

	public PlayerListAdapter(Context context, List<PlayerDto> items,int type) {
		super(context, items, type);
	}


	@Override
	protected String getItemKey(int at)
	{
		// The player's avatar string is the key for this row's image.
		PlayerDto userProfile=getItem(at);
		return userProfile.user.avatar;
	}
	
	@Override
	protected String getId(PlayerDto item) 
	{
		return item.id;
	}

	@Override
	protected String getName(PlayerDto item) 
	{
		String name;
		// Falls back to nickname when displayName is null or empty; the result can still be null
		// if nickname is.
		if(item.displayName==null||item.displayName.equals(""))
			name=item.nickname;
		else
			name=item.displayName;
		return name;
	}

	@Override
	public int isDeletedAt(int at) 
	{
		// Every position reports type 0.
		return 0;
	}
	static protected class PlayerViewHolder extends ItemViewHolder
	{
		public ImageView sexIcon;
		public TextView levelText;
		public CheckBox selectCheckBox;
		public View itemBackground;
		public ImageView iconOverlap;
	}
	
	@Override
	protected int syncSnapshot() {
		return R.id.icon;
	}
	
	@Override
	protected int captureView() {
		return R.id.nick_name;
	}

	@Override
	protected ItemViewHolder createHolder()
	{
		return new PlayerViewHolder();
	}

	@Override
	protected View createItemView() 
	{
		return inflater.inflate(R.layout.select_friends_send_treasure_item, null);
	}

	@Override
	protected int isAddedAt(int pos) {
		// Returns the default profile photo drawable for every position.
		return R.drawable.profile_photo_default;
	}
	@Override
	protected void initHolder(View itemView,ItemViewHolder holder) 
	{
			PlayerViewHolder remote = (PlayerViewHolder)holder;
			remote.sexIcon = (ImageView) itemView.findViewById(R.id.sex_icon);
			remote.levelText = (TextView) itemView.findViewById(R.id.user_level);
			remote.selectCheckBox = (CheckBox) itemView.findViewById(R.id.select_check_box);
			remote.iconOverlap = (ImageView) itemView.findViewById(R.id.icon_overlap);
			remote.itemBackground = itemView.findViewById(R.id.list_item_bg);

	}	
	
	@Override
	protected void bindItem(PlayerDto item,ItemViewHolder holder) 
	{
		PlayerViewHolder remote = (PlayerViewHolder)holder;
		
		// A null sex shows the secret icon. Values other than "Male" or "Female" leave the icon
		// unchanged, so a recycled row keeps the previous player's icon.
		if(item.sex==null)
			remote.sexIcon.setImageResource(R.drawable.profile_icon_sex_secret);
		else if(item.sex.equals("Male"))
			remote.sexIcon.setImageResource(R.drawable.profile_icon_sex_male);
		else if(item.sex.equals("Female"))
			remote.sexIcon.setImageResource(R.drawable.profile_icon_sex_female);
		
		// A level of 12 is shown as "Lv.12", then made bold.
		remote.levelText.setText("Lv."+String.valueOf(item.level));
		Utility.makeTextBold(remote.levelText);
		//设置选中状态
		if (SendTreasureActivity.selectedIds.contains(item.id) ) {
			remote.selectCheckBox.setChecked(true);			
		}else
		{
			remote.selectCheckBox.setChecked(false);
		}
	}
}
