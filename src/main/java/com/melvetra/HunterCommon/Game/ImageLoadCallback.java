/*
 * Image loader listener for a tag icon next to a title. It acts only on a completed load; start,
 * failure and cancel leave the text alone.
 */
package com.melvetra.HunterCommon.Game;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * When a tag icon loaded from its URL arrives, indents the title by the same prefix that the
 * bundled tag icons get, so the text clears the icon.
 */
class ImageLoadCallback implements ImageLoadingListener {
	final GameMainInfoActivity activity;
	private final TextView textView;

	ImageLoadCallback(GameMainInfoActivity activity, TextView textView) {
		super();
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A failed load never reaches here, and a null bitmap or view leaves the title unindented.
		if (textView != null && loadedImage != null) {
			// The prefix is two ideographic spaces (U+3000), a tab and a space. It is prepended to
			// whatever text is shown when the load completes, so each completed load adds one more
			// prefix.
			textView.setText("\u3000\u3000\t " + textView.getText());
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
