/*
 * List adapter for TaskLinkDto rows in the task_list_item layout, showing icon, name,
 * introduction, and hot, time-limit and member markers over a background that alternates by
 * position. getView keeps a TaskLinkViewHolder in the row's tag and rebinds on each call. The hot
 * and time-limit markers are instead looked up by id on each bind.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.TaskLinkDto;
import th.ellazo.service2.dto.TaskSpecDto;

public class TaskLinkListAdapter extends AnimatedListAdapter<TaskLinkDto> implements AdapterView.OnItemSelectedListener {

	static class TaskLinkViewHolder {
		ImageView icon;
		TextView title;
		TextView award;
		ImageView memberIcon;
		
		public View itemBackground;
	}

	public TaskLinkListAdapter(Context context, List<TaskLinkDto> items) {
		super(context.getApplicationContext(), items);
	}

	@Override
	protected String getItemKey(int position) {
		return this.getItem(position).taskSpec == null ? null : this.getItem(position).taskSpec.iconForList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TaskLinkViewHolder holder = null;
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.task_list_item, null);

			holder = new TaskLinkViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.award = (TextView) view.findViewById(R.id.award);
			holder.memberIcon = (ImageView) view.findViewById(R.id.icon_limit_member);
			holder.itemBackground = view.findViewById(R.id.list_item_bg);
			
			view.setTag(holder);

		} else {
			holder = (TaskLinkViewHolder) view.getTag();
		}

		// A non-null item must carry a non-null taskSpec, which the lines below read without a
		// check; a null item leaves the row as it was.
		if (this.items.get(position) != null) {
			TaskSpecDto taskSpec = this.getItem(position).taskSpec;
		
			// A blank or null icon URL skips loading, so a recycled row keeps its previous icon.
			if(taskSpec.iconForList!=null&&taskSpec.iconForList.trim().length()>0){
				
				
				this.loadImage(holder.icon, taskSpec.iconForList,view.getResources().getDrawable(R.drawable.default_treasure_icon));// 载入图片
			}
			
			
			holder.title.setText(taskSpec.name);

			// Likewise, a null introduction keeps the previous award text.
			if (taskSpec.introduction != null) {
				holder.award.setText(taskSpec.introduction);
			}
			if(taskSpec.isHot){
				view.findViewById(R.id.icon_hot).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.icon_hot).setVisibility(View.GONE);
			}
			if(taskSpec.isLimitTime){
				
				view.findViewById(R.id.icon_limit).setVisibility(View.VISIBLE);
			}else{
				view.findViewById(R.id.icon_limit).setVisibility(View.GONE);
			}
			
			if(taskSpec.isMember){ 
				holder.memberIcon.setVisibility(View.VISIBLE);
			}else{
				holder.memberIcon.setVisibility(View.GONE);
			}
			
			if(holder.itemBackground!=null){	
					// Even positions use the normal selector and odd ones the deep one: rows 0, 2
					// and 4 are normal, and rows 1 and 3 are deep.
					if (position % 2 == 0) {
						holder.itemBackground.setBackgroundResource(R.drawable.bag_listview_item_bg_right_selector);
					} else {
						holder.itemBackground.setBackgroundResource(R.drawable.bag_listview_item_bg_right_selector_deep);
					}		
				
				}
			
		}
		
		return view;
	}
	

}
