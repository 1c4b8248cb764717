/*
 * On click, saves ShareContent.thumbBitmap through UmengShareToLayout.saveImageToAlbum and shows a
 * toast based on its boolean result.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.view.View;
import android.widget.Toast;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Third.Weibo.ShareContent;

/** 把分享的图片保存到相册，以链接（没有时为标题）作为图片描述 */
class SaveClickListener implements View.OnClickListener {
	final UmengShareToLayout layout;

	SaveClickListener(UmengShareToLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		String description = ShareContent.linkUrl != null ? ShareContent.linkUrl : ShareContent.title;
		// ShareContent is read at click time, so the image saved is whatever was last set there.
		boolean saved = UmengShareToLayout.saveImageToAlbum(layout.context, ShareContent.thumbBitmap, description);
		Toast.makeText(layout.context, saved ? R.string.share_save_success : R.string.share_save_failed,
				Toast.LENGTH_SHORT).show();
	}
}
