/*
 * Opens the link of a tapped gallery slide. The slide is looked up in the activity's slides list
 * by the gallery position.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;
import android.widget.AdapterView;

import com.melvetra.HunterCommon.util.Utility;

import th.ellazo.service2.dto.SlideDto;

class SlideClickListener implements AdapterView.OnItemClickListener{
	final TopInfoActivity activity;
	SlideClickListener(TopInfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// With no slides nothing happens; a null slide, or a null or empty link, is skipped as
		// well.
		if(activity.slides.size()>0){
			// position indexes slides directly, in the same order initFooter used to build the
			// gallery items.
			SlideDto slide = activity.slides.get(position);
			if(slide!=null){
				String link = activity.slides.get(position).link;
				if (link != null&&!link.equals("")) {
					Utility.openLink(activity, link);
				}
			}
		}
	}
	
}
