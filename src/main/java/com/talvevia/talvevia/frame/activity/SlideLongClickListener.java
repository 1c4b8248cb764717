/*
 * A long press on a gallery slide builds a share panel from that slide's title and picture URL and
 * shows it over the activity's content view. If there are no slides, the press is not consumed.
 */
package com.talvevia.talvevia.frame.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.talvevia.talvevia.R;

import General.Share.SharePanel;

class SlideLongClickListener implements AdapterView.OnItemLongClickListener{
	final TopInfoActivity activity;
	SlideLongClickListener(TopInfoActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long arg3) {
		if(activity.slides.size()>0){
			// A new panel replaces the activity's shareDialog on every long press, including the
			// one made in onCreate.
			activity.shareDialog = new SharePanel(activity, R.style.MyDivShare, activity);
			activity.shareDialog.text = activity.slides.get(position).title;
			activity.shareDialog.imageUrl = activity.slides.get(position).picUrl;
			// The share loads the picture from its URL off the UI thread.
			activity.shareDialog.image = activity.slides.get(position).picUrl;
			// Only slides after the first call shareByOther; the first slide is shared without
			// that call.
			if(position!=0){
				activity.shareDialog.shareByOther();
			}
			activity.shareHelper.showSharePanel(activity.shareDialog, android.R.id.content);	
			return true;
		}
		return false;
	}
	
}
