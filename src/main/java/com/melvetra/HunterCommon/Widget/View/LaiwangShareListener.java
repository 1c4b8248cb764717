/*
 * On click, shares the static ShareContent title, description, link and thumbnail through
 * LaiWangShare, using the layout's context.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Third.Weibo.ShareContent;

import General.Share.LaiWangShare;

/**
 * 分享当前内容到来往；应用未安装时只提示。
 */
class LaiwangShareListener implements View.OnClickListener {
	final UmengShareToLayout layout;
	/**
	 * Fixed when the listener is created, so a later install is not seen by this listener.
	 */
	private final boolean installed;

	LaiwangShareListener(UmengShareToLayout layout, boolean installed) {
		this.layout = layout;
		this.installed = installed;
	}

	@Override
	public void onClick(View v) {
		if (!installed) {
			Toast.makeText(layout.context, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
			return;
		}
		// layout.context must be an Activity for this cast. ShareContent is read at click time, so
		// the latest content set there is what gets shared.
		new LaiWangShare((Activity) layout.context).shareWithImage(ShareContent.title, ShareContent.description,
				ShareContent.linkUrl, ShareContent.thumbBitmap, null);
	}
}
