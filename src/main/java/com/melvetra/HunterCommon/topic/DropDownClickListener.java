/*
 * Toggles the expanded state of the topic header on click, showing or hiding the line and content
 * views and animating the drop_down view to match.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.melvetra.HunterCommon.R;

class DropDownClickListener implements View.OnClickListener {
	final TopicActivity activity;
	DropDownClickListener(TopicActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//展开收缩
		
		Animation animation = null;
		// activity.loaded being true means the header is currently expanded, so this branch
		// collapses it; the flag is flipped afterwards for the next click.
		if(activity.loaded){
			//消失
			activity.findViewById(R.id.line).setVisibility(View.GONE);
			activity.findViewById(R.id.content).setVisibility(View.GONE);
			animation = AnimationUtils.loadAnimation(activity, R.anim.topic_drop_down);
		}else{
			activity.findViewById(R.id.line).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
			animation = AnimationUtils.loadAnimation(activity, R.anim.topic_drop_up);
		}
		activity.loaded=!activity.loaded;
		
		activity.findViewById(R.id.drop_down).setAnimation(animation);
		// Fill-after keeps the drop_down view at the animation's last frame instead of snapping
		// back when it ends.
		animation.setFillAfter(true);
		animation.start();
	}
}
