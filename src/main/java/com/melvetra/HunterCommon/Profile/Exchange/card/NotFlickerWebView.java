/*
 * WebView that calls invalidate at the start of every measure pass and then measures as usual, so
 * each measurement also schedules a redraw. The three constructors only pass through.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class NotFlickerWebView extends WebView{

	public NotFlickerWebView(Context context) {
		super(context);
	}

	public NotFlickerWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NotFlickerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 invalidate();
		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
