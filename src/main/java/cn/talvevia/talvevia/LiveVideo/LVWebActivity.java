/*
 * Shows a web page in a WebView with JavaScript enabled. It loads the intent's web_url extra when
 * present and a fixed default address otherwise.
 */
package cn.talvevia.talvevia.LiveVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import cn.talvevia.talvevia.R;

public class LVWebActivity extends Activity {
	private static final String TAG = "LVWebActivity";
	
	private String webUrl = "http://www.videoapp.example";
	private WebView webView;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.activity_live_video_web);
		
		Intent intent = getIntent();
		String url = intent.getStringExtra("web_url");
		if (url!=null) {
			webUrl = url; // set url from intent.
			Log.d(TAG, "onCreate, webUrl=" + url); 
		}
		
		webView = (WebView) findViewById(R.id.livevideo_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Installed before loadUrl so that the client is already in place for the first page load.
		webView.setWebViewClient(new LoadUrlInWebViewClient(this));
		webView.loadUrl(webUrl);
	}
}
