/*
 * Forwards a click to layout.shareLinkToTencent with false, keeping no state of its own.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.View;

/** 分享当前链接到微信好友 */
class WeixinShareListener implements View.OnClickListener {
	final UmengShareToLayout layout;

	WeixinShareListener(UmengShareToLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.shareLinkToTencent(false);
	}
}
