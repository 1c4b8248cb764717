package com.melvetra.HunterCommon.Widget.Adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

class IndentingImageListener implements com.c.a.b.a.e {
    @SuppressWarnings("unused")
	private final GuildNewsAdapter adapter;
    private final TextView textView;

    IndentingImageListener(GuildNewsAdapter adapter, TextView textView) {
    	this.adapter = adapter;
        this.textView = textView;
    }
    
	@Override
	public void a(String imageUri, View view) {
		
	}
	@Override
	public void a(String imageUri, View view,
			com.c.a.b.a.c_2 failReason) {
		
	}
	@Override
	public void a(String imageUri, View view,
			Bitmap loadedImage) {
		// When a bitmap arrives, the text is indented by two full-width spaces and a tab. Each
		// such call prepends again, so repeated calls indent further.
		if (textView != null && loadedImage != null) {
            final String leftSpace = "\u3000\u3000\t";
            textView.setText(leftSpace + textView.getText());
        }
		
	}
	@Override
	public void b(String imageUri, View view) {
		
	}
}
