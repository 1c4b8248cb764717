/*
 * Image-loading listener that indents a caption once its image arrives. On a completed load it
 * prefixes the TextView's current text with two ideographic spaces and a tab. Start, failure and
 * cancel do nothing.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

class IndentingImageListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    @SuppressWarnings("unused")
	private final GuildNewsAdapter adapter;
    private final TextView textView;

    IndentingImageListener(GuildNewsAdapter adapter, TextView textView) {
    	this.adapter = adapter;
        this.textView = textView;
    }
    
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	@Override
	public void onLoadingFailed(String imageUri, View view,
			com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		
	}
	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		// A null textView or bitmap leaves the text alone; each successful completion prepends
		// another prefix to whatever text is there.
		if (textView != null && loadedImage != null) {
            final String leftSpace = "\u3000\u3000\t";
            textView.setText(leftSpace + textView.getText());
        }
		
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
}
