/*
 * Shows a web page full screen. onCreate reads the "URL" extra, and initViews loads it into a
 * JavaScript-enabled WebView, hides the title text and right button, and makes the left button
 * close the activity. UrlLoadingClient keeps links clicked inside the page loading in the same
 * WebView instead of handing them to another app.
 */
package com.melvetra.HunterCommon.Guild;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

public class GuildWebViewActivity extends Activity implements View.OnClickListener{
	
	private WebView  webView;
	private String url;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.webview_video);
			url =  getIntent().getStringExtra("URL");
			initViews();
	}
	
	public void initViews(){
		webView = (WebView) findViewById(R.id.webview_video);
		titleView = (TextView) findViewById(R.id.title_massage);
		leftButton = (Button) findViewById(R.id.title_left);
		rightButton = (Button) findViewById(R.id.right);
		
		leftButton.setOnClickListener(this);
		titleView.setVisibility(View.GONE);
		rightButton.setVisibility(View.GONE);
		
		// JavaScript is enabled before the page is loaded so scripts on the first page run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		//使所有links页面都在webView中开启
		webView.setWebViewClient(new UrlLoadingClient());
		
}
			
		
private class UrlLoadingClient extends WebViewClient{
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}

@Override
public void onClick(View v) {
	finish();
}
	
}
