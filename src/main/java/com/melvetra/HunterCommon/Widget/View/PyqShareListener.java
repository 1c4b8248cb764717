/*
 * Hands every click to the owning layout's shareLinkToTencent, passing true. It keeps no state of
 * its own.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.View;

/** 分享当前链接到微信朋友圈 */
class PyqShareListener implements View.OnClickListener {
	final UmengShareToLayout layout;

	PyqShareListener(UmengShareToLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		layout.shareLinkToTencent(true);
	}
}
