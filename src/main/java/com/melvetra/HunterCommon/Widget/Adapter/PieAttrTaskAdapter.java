/*
 * List adapter for TaskLinkDto rows that shows each task's introduction as the award text and,
 * beside it, one icon and one signed number per pie attribute delta. createHolder returns the
 * PieAttrViewHolder that initHolder and bindItem cast to. initHolder lets the base fill the award
 * field and then finds the icon_layout container. bindItem rebuilds that container's children
 * every time a row is bound.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.PieAttrDto;
import th.ellazo.service2.dto.TaskLinkDto;

/**
 * List adapter for TaskLinkDto items that also shows their pie attribute deltas.
 */
public class PieAttrTaskAdapter extends AbstractTaskListAdapter<TaskLinkDto> implements AdapterView.OnItemSelectedListener {

	protected static class PieAttrViewHolder extends AwardViewHolder {
		public ViewGroup pieAttrContainer;
	}
    /**
     * The caller's own context, used to build views and read resources, while the base gets the
     * application context.
     */
    Context context5;
	public PieAttrTaskAdapter(Context context, List<TaskLinkDto> tasks,int contentType,boolean isEmpty) {
		super(context.getApplicationContext(), tasks, contentType);
		context5 = context;
	}

	protected String getDescription(TaskLinkDto dto) {
		return dto.taskSpec.introduction;
	}

	/**
	 * Null-safe on taskSpec, unlike getDescription, getId and the flag methods, which all need
	 * taskSpec set.
	 */
	@Override
	protected String getItemKey(int position) {
		TaskLinkDto dto = this.getItem(position);
		return dto.taskSpec != null ? dto.taskSpec.iconForList : null;
	}

	protected String getId(TaskLinkDto task) {
		return task.taskSpec.id;
	}

	protected String getName(TaskLinkDto task) {
		return task.taskSpec.name;
	}

	@Override
	public int isDeletedAt(int position) {
		return 0;
	}

	public boolean isHot(TaskLinkDto task) {
		return task.taskSpec.isHot;
	}

	public boolean isLimitTime(TaskLinkDto task) {
		return task.taskSpec.isLimitTime;
	}

	@Override
	protected PieAttrViewHolder createHolder() {
		return new PieAttrViewHolder();
	}

	@Override
	protected void initHolder(View convertView, ItemViewHolder holder) {
		super.initHolder(convertView, holder);
		PieAttrViewHolder awardHolder = (PieAttrViewHolder) holder;
		awardHolder.pieAttrContainer = (ViewGroup) convertView.findViewById(R.id.icon_layout);
	}
	
	
	
	@Override
	protected void bindItem(TaskLinkDto dto, ItemViewHolder holder) {
		super.bindItem(dto, holder);
		PieAttrViewHolder awardHolder = (PieAttrViewHolder) holder;

        // Layouts without icon_layout leave the container null, and such rows show only the base
        // fields.
        if(awardHolder.pieAttrContainer == null){
        	return;
        }
        // Cleared first because a recycled row still holds the previous item's icons and numbers;
        // a null or empty delta list then leaves it empty.
        awardHolder.pieAttrContainer.removeAllViews();
        if(dto.taskSpec.pieAttrDeltas==null|| dto.taskSpec.pieAttrDeltas.size()<=0){
        	return;
        }
		for(int i=0;i<dto.taskSpec.pieAttrDeltas.size();i++){
			PieAttrDto attr=dto.taskSpec.pieAttrDeltas.get(i);
			ImageView icon = new ImageView(context5);
			icon.setLayoutParams(new  FrameLayout.LayoutParams(Utility.dpToPx(context5,22),Utility.dpToPx(context5,23)));
			TextView textView=new TextView(context5);
			textView.setPadding(3, 0, 8, 0);
			textView.setTextSize(16);
			textView.setTextColor(context5.getResources().getColor(R.color.list_item_num));
			// Keys A to D pick an icon; any other key still adds an ImageView with no image,
			// followed by its number.
			if(attr.key.equals("A")){
				icon.setImageResource(R.drawable.task_info_icon_a);
			}else if(attr.key.equals("B")){
				icon.setImageResource(R.drawable.task_info_icon_b);
			}else if(attr.key.equals("C")){
				icon.setImageResource(R.drawable.task_info_icon_c);
			}else if(attr.key.equals("D")){
				icon.setImageResource(R.drawable.task_info_icon_d);
			}
			awardHolder.pieAttrContainer.addView(icon);
			// Zero and positive values get a plus sign: 3 becomes "+3" and 0 becomes "+0", while
			// -2 stays "-2".
			if(attr.value>=0){
			    textView.setText("+"+String.valueOf(attr.value));
			}else{
				textView.setText(String.valueOf(attr.value));
			}
			
			
			
			awardHolder.pieAttrContainer.addView(textView);
			
		}
        
	}
}
