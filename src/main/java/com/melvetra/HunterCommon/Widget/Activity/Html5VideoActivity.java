/*
 * Shows a page in an HTML5WebView. The URL comes from the EXTRA_URL extra and is decoded as UTF-8,
 * and an optional "_title" inner parameter fills the title bar. On a fresh start the page loads;
 * on recreation the saved web state is restored. Pause and resume are passed on to the WebView by
 * reflective calls. A static WebView callback is pointed at the application's window manager on
 * create and cleared on destroy.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import com.melvetra.HunterCommon.Widget.View.HTML5WebView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.HashMap;

public class Html5VideoActivity extends CommonActivity {
	public static final String EXTRA_URL = "_url";
	HTML5WebView webView;
	String url;
	TextView titleView;
	View titleBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		url = getIntent().getStringExtra(EXTRA_URL);
		try {
			// The extra is percent-encoded; decoding turns for example "a%2Fb" into "a/b".
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String title = null;
		HashMap<String, String> paramMap = WebViewEnhancedClient
				.getInnerParams(url);
		// A null map from getInnerParams is treated as no parameters, which leaves title null.
		if (paramMap == null)
			paramMap = new HashMap<String, String>();
		title = paramMap.get("_title");

		webView = new HTML5WebView(this);

		// Restoring saved web state instead of reloading keeps the page across recreation;
		// onSaveInstanceState stores that state.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(url);
		}

		// The layout comes from the web view, and the ids looked up below are found in it.
		setContentView(webView.getLayout());

		findViewById(R.id.btn_back).setOnClickListener(
				new Html5BackListener(this));
		titleBar = findViewById(R.id.title_bar);
		if (title != null) {
			titleView = (TextView) findViewById(R.id.title);
			titleView.setText(title);
		}else {
			// Without a title the whole title bar is hidden.
			titleBar.setVisibility(View.GONE);
		}
		WindowManager wm = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		fixWindowManager(wm);
	}
	
	
	  /**
	   * Walks the declared types of WebView's private fields mWebViewCore and mBrowserFrame to the
	   * static sConfigCallback and sets its mWindowManager to wm. When any of these fields is
	   * absent on the running platform, the exception is swallowed and nothing changes.
	   */
	  public void fixWindowManager(WindowManager wm){
			 try {
			        // 通过反射取得静态的sConfigCallback，替换其中的mWindowManager
			        Field fieldCallbackProxy = WebView.class
			                .getDeclaredField("mWebViewCore").getType()
			                .getDeclaredField("mBrowserFrame").getType()
			                .getDeclaredField("sConfigCallback");
			        fieldCallbackProxy.setAccessible(true);
			        Object mConfigCallback = fieldCallbackProxy.get(null);
			        if (mConfigCallback != null) {
			            Field fieldWindowManager = fieldCallbackProxy.getType()
			                    .getDeclaredField("mWindowManager");
			            fieldWindowManager.setAccessible(true);
			            fieldWindowManager.set(mConfigCallback, wm);
			        }
			    } catch (Exception e) {
			    }
	    
	  }
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	protected void onDestroy() {
		// Passing null drops the reference set in onCreate before the activity is destroyed.
		fixWindowManager(null);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {

			// Looks up WebView's public onPause by name and invokes it on webView; failures are
			// printed, not rethrown.
			Class<?> c = Class.forName("android.webkit.WebView");
			Method m = c.getMethod("onPause");
			m.invoke(webView);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Same reflective call for onResume, made after super.onResume.
			Class<?> c = Class.forName("android.webkit.WebView");
			Method m = c.getMethod("onResume");
			m.invoke(webView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
