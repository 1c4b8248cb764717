/*
 * Grid adapter for group members that gives each icon cell an equal share of the screen width.
 * While the static GroupMessageInfoActivity.needRefresh flag is set, each cell shows a remove
 * button wired to a DeleteMemberClickListener. Entries with id "add" or "delete" get fixed action
 * images. Names come from the app's shared parameter map by receiver id, falling back to the DTO's
 * receiver field.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Widget.Adapter.ItemListAdapter2;

import java.util.HashMap;
import java.util.List;

import th.ellazo.service2.dto.MessageDto;

public class MemberListAdapter extends ItemListAdapter2<MessageDto> implements AdapterView.OnItemSelectedListener {
	
	/**
	 * Cell width in pixels, computed once in the constructor; itemSize gets the same value.
	 */
	int itemWidth = 0; 
	int itemSize = 0;
    Activity activity2;

	public MemberListAdapter(Activity activity, List<MessageDto> bl) {
		super(activity, bl, 15);
        this.activity2 = activity;
		// 根据设备的宽度平分配计算成员图标的大小
		WindowManager wm = activity.getWindowManager();
		// Example: a 1080-pixel display with a per-row count resource of 4 gives 270-pixel cells,
		// and integer division drops any remainder.
		itemWidth = wm.getDefaultDisplay().getWidth() / activity.getResources().getInteger(R.integer.group_info_member_child_count_one_row);
		itemSize = itemWidth;
	}
	
	@Override
	protected String getItemKey(int position) {
		return getItem(position).icon;
	}

	@Override
	protected String getId(MessageDto m) {
		return m.receiverId;
	}

	/**
	 * The shared map's value is used only when the map is non-empty and holds a non-empty entry
	 * for the receiver id; otherwise, including the empty-map case, m.receiver is returned.
	 */
	@Override
	protected String getName(MessageDto m) {
		String name = "";
        if(AppBasic.getSharedParams().size() > 0){
            name = (String) AppBasic.getSharedParams().get(m.receiverId);
            if(name == null || name.equals("")){
                name = m.receiver;
            }
        }else {
            name = m.receiver;
        }
        return name;
	}
	
	@Override
	public int isDeletedAt(int position) {
		return 15;
	}

	@Override
	protected int syncSnapshot() {
		return R.id.imageView_ItemImage;
	}

	@Override
	protected int captureView() {
		return R.id.image_title;
	}

	@Override
	protected ItemViewHolder createHolder() {
		return new MemberViewHolder();
	}

	@Override
	protected View createItemView() {
		return inflater.inflate(R.layout.group_info_member_item, null);
	}

	@Override
	protected void initHolder(View v, ItemViewHolder h) {
        if(h.iconView != null) {
            // The icon becomes square at the cell width minus its left and right margins, for
            // example 270 - 10 - 10 = 250. If the params are not MarginLayoutParams, the size
            // stays 0.
            int size = 0;
            ViewGroup.LayoutParams params = h.iconView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                int margin = ((ViewGroup.MarginLayoutParams) params).leftMargin +
                        ((ViewGroup.MarginLayoutParams) params).rightMargin;
                size = itemWidth - margin;
            }
            params.width = size;
            params.height = size;
            h.iconView.setLayoutParams(params);
        }

        MemberViewHolder holder = (MemberViewHolder) h;
        holder.removeButton = (Button) v.findViewById(R.id.remove_member);
        // RemoveMemberClickListener's onClick is empty; bindItem replaces it with a
        // DeleteMemberClickListener while delete mode is on.
        holder.removeButton.setOnClickListener(new RemoveMemberClickListener(this));
	}

	@Override
	protected void bindItem(final MessageDto m, ItemViewHolder h) {
        // Only the two action entries get fixed images here; other entries' icons are not set in
        // this method.
        if(m.id.equals("add")){
            h.iconView.setImageDrawable(activity2.getResources().getDrawable(R.drawable.btn_add_member_join_group));
        }else if(m.id.equals("delete")){
            h.iconView.setImageDrawable(activity2.getResources().getDrawable(R.drawable.btn_remove_member_join_group));
        }

        MemberViewHolder holder = (MemberViewHolder) h;
		// The flag is read on each bind, so the grid must be bound again, for example by setting
		// the adapter again, before a change of mode shows.
		if(GroupMessageInfoActivity.needRefresh) {
            holder.removeButton.setVisibility(View.VISIBLE);
            holder.removeButton.setOnClickListener(new DeleteMemberClickListener(this, m));

        }else{
            holder.removeButton.setVisibility(View.GONE);
        }
	}

    static class MemberViewHolder extends ItemListAdapter2.ItemViewHolder {
        public Button removeButton;

    }

}
