/*
 * Shares the topic together with a snapshot of the image currently shown in the flipper, filling
 * the activity's shareDialog and then opening the share panel.
 */
package com.melvetra.HunterCommon.topic;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import th.ellazo.service2.dto.ImageDto;

class ShareClickListener implements View.OnClickListener {
	final TopicActivity activity;
	ShareClickListener(TopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Each guard returns silently: no images, no entry for the shown page, or no share URI.
		if (activity.images.size() <= 0) {
    		return;
    	}
		// images and flipperViews are both indexed by the flipper's displayed child, so both lists
		// must line up with the flipper's children.
		ImageDto imageDto = activity.images.get(activity.flipper.getDisplayedChild());
		if (imageDto == null) {
    		return;
    	}
		
		String shareUrl = activity.topic.shareUri;
		if (shareUrl == null || shareUrl.equals("")) {
			return;
		}
		
		((ImageView) activity.flipperViews.get(activity.flipper.getDisplayedChild())).setDrawingCacheEnabled(true);
		Bitmap b = Bitmap.createBitmap(((ImageView) activity.flipperViews.get(activity.flipper.getDisplayedChild())).getDrawingCache());
		((ImageView) activity.flipperViews.get(activity.flipper.getDisplayedChild())).setDrawingCacheEnabled(false);
		activity.shareDialog.link = shareUrl;
		activity.shareDialog.title = activity.topic.name;
		activity.shareDialog.text = activity.topic.name;
		activity.shareDialog.image = b;
		// The panel is shown against the activity's root content view.
		activity.shareHelper.showSharePanel(activity.shareDialog, android.R.id.content);
	};
}
