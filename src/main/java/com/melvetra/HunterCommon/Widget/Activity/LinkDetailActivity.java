/*
 * Hosts a web page inside the shared WebHomeActivity frame and configures the page from parameters
 * carried in its own URL. onCreate decodes the URL extra and reads underscore-prefixed keys
 * through WebViewEnhancedClient.getInnerParams. These keys set the layout flags, title bar,
 * buttons, zoom, orientation and sharing before and after the base onCreate runs. Pages flagged as
 * video are handed to Html5VideoActivity instead, and loadUrl skips them. The lifecycle and
 * activity-result callbacks are forwarded to a ShareHelper. onDestroy can broadcast "MY_GUILD"
 * when the caller asked for it.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.enums.ListKind;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.WebInterface.WebViewEnhancedClient;
import General.Share.ShareHelper;
import General.Share.ShareListener;
import General.Share.SharePanel;
import General.util.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class LinkDetailActivity extends WebHomeActivity implements
		ShareListener {

	public static final String EXTRA_URL = "URL";
	public static final String EXTRA_TYPE = "TYPE";
	public static final String EXTRA_ACTION_BACK_PRESSED = "ACTION_BACK_PRESSED";
	public static final String EXTRA_ACTION_BACK_HOME = "ACTION_BACK_HOME";
	/**
	 * Set from the _fullscreen parameter in onCreate and returned by isNoTitle.
	 */
	private boolean noTitle = false;
	/**
	 * True when the URL contains AR_PATH or _bgTransparent is "true"; returned by isAr.
	 */
	private boolean isAr = false;
	/**
	 * Holds the text form of _isVideo, which is "null" when the key is absent; loadUrl compares it
	 * with "true".
	 */
	private String isVideo;
	private SurfaceView surfaceView;// 用于隐藏播放框
	public static String AR_PATH = "public/wap_html/ar/";
	String url;
	SharePanel shareHelper;
	String type;

	Button shareButton;
	TextView titleView;
	String viewName = null;
	String decodedUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		url = getIntent().getStringExtra(EXTRA_URL);
		type = getIntent().getStringExtra(EXTRA_TYPE);
		isGuild=getIntent().getBooleanExtra("isGuild", false);
		// The raw url is what gets loaded and passed on, while the decoded copy is used only to
		// read the inner parameters.
		decodedUrl = url;
		try {

			if (decodedUrl != null) {
				try {
					decodedUrl = URLDecoder.decode(decodedUrl,
							"UTF-8");

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				// A missing URL extra becomes an empty string so the later indexOf and
				// getInnerParams calls get a non-null value.
				url = "";
				decodedUrl = "";
			}

			HashMap<String, String> innerParams = WebViewEnhancedClient
					.getInnerParams(decodedUrl);
			if (innerParams == null) {
				innerParams = new HashMap<String, String>();
			}
			// String.valueOf turns a missing key into the text "null", so every value read below
			// is non-null and the checks against "null" catch absent keys.
			isVideo = String.valueOf(innerParams.get("_isVideo"));
			if (isVideo != null && isVideo.equals("true")) {
				Intent intent = new Intent(LinkDetailActivity.this,
						Html5VideoActivity.class);
				intent.putExtra("_url", url);
				startActivity(intent);
				finish();
			}
			String screenOrientation = String.valueOf(innerParams
					.get("_screenOrientation"));
			String needLogin = String.valueOf(innerParams.get("_needLogin"));
			String fullscreen = String.valueOf(innerParams.get("_fullscreen"));
			String bgTransparent = String.valueOf(innerParams
					.get("_bgTransparent"));
			String title = String.valueOf(innerParams.get("_title"));
			String shareEnable = String.valueOf(innerParams.get("_shareEnable"));
			String description = String
					.valueOf(innerParams.get("_description"));

			viewName = title;

			String titlePosition = String.valueOf(innerParams
					.get("_titlePosition"));
			String bottomRightButtonType = String.valueOf(innerParams
					.get("_bottomRightButtonType"));
			String bottomLeftButtonType = String.valueOf(innerParams
					.get("_bottomLeftButtonType"));
			String zoom = String.valueOf(innerParams.get("_zoom"));

			if (fullscreen != null && fullscreen.equals("true")) {
				noTitle = true;
			} else {
				noTitle = false;
			}
			if (url.indexOf(AR_PATH) >= 0) {
				isAr = true;
			} else {
				isAr = false;
			}

			// Combines both sources, so a plain page with _bgTransparent=true is treated the same
			// as a page under AR_PATH.
			if (isAr || (bgTransparent != null && bgTransparent.equals("true"))) {
				isAr = true;
			} else {
				isAr = false;
			}
			if (needLogin != null && needLogin.equals("true")) {
				authorFlag = true;
			}
			// The flags that isNoTitle and isAr return, and authorFlag, are all fixed before this
			// call, and every findViewById below comes after it.
			super.onCreate(savedInstanceState);
			if (screenOrientation != null && screenOrientation.equals("land")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (screenOrientation != null
					&& screenOrientation.equals("port")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// With no _titlePosition the value defaults to "bottom", so only an explicit "none"
			// reaches the else branch that hides the bottom bar.
			if (titlePosition == null || titlePosition.equals("")
					|| titlePosition.equals("null")) {
				titlePosition = "bottom";
			}
			if (titlePosition != null && !titlePosition.equals("")
					&& !titlePosition.equals("null")
					&& !titlePosition.equals("none")) {

				// An empty or absent _title shows a single space, so the bar still appears with
				// blank text.
				if (title == null || title.equals("") || title.equals("null")) {
					title = " ";
				}
				if (titlePosition.equals("bottom")) {
					findViewById(R.id.title_layout);
					View bottom = findViewById(R.id.title_layout_bottom);
					bottom.setVisibility(View.VISIBLE);
					TextView titlebottom = (TextView) bottom
							.findViewById(R.id.title);
					titlebottom.setText(title);
				} else {
					View titleLayout = findViewById(R.id.title_layout);
					titleLayout.setVisibility(View.VISIBLE);
					findViewById(R.id.title_layout_bottom).setVisibility(
							View.GONE);
					TextView titleTextView = (TextView) titleLayout
							.findViewById(R.id.title);
					titleTextView.setText(title);
				}
				if (bottomRightButtonType != null
						&& !bottomRightButtonType.equals("null")
						&& !bottomRightButtonType.equals("")
						&& bottomRightButtonType.equals("qrScan")) {
					Button right = (Button) findViewById(R.id.right);
					right.setVisibility(View.VISIBLE);
					right.setOnClickListener(new LaunchAppActivityListener(this));
				}
				// Any left-button type other than "back", for example "home", replaces the back
				// button with a home-styled button that uses LaunchHomeListener.
				if (bottomLeftButtonType != null
						&& !bottomLeftButtonType.equals("null")
						&& !bottomLeftButtonType.equals("back")
						&& !bottomLeftButtonType.equals("")) {
					Button btnBack = (Button) findViewById(R.id.title_layout_bottom)
							.findViewById(R.id.btn_back);
					btnBack.setVisibility(View.VISIBLE);
					btnBack.setBackgroundResource(R.drawable.btn_home_selector);
					btnBack.setOnClickListener(new LaunchHomeListener(this));
				}
			} else {
				findViewById(R.id.title_layout_bottom).setVisibility(View.GONE);
			}
			WebView webView = mWebView;
			webView.getSettings().setJavaScriptEnabled(true);
			// With _zoom=true the page is laid out at wide-viewport width and fitted on screen;
			// built-in zoom controls are enabled in both cases.
			if (zoom != null && zoom.equals("true")) {
				webView.getSettings().setSupportZoom(true);
				webView.getSettings().setUseWideViewPort(true);
				webView.getSettings().setLoadWithOverviewMode(true);
			} else {
				webView.getSettings().setSupportZoom(false);
			}

			webView.getSettings().setBuiltInZoomControls(true);
			webView.requestFocus();
			// SDK levels 14 and 15 get a different soft-input mode from every other level.
			if ((Build.VERSION.SDK_INT == 14)
					|| (Build.VERSION.SDK_INT == 15)) {
				getWindow().setSoftInputMode(32);
			} else {
				getWindow().setSoftInputMode(16);
			}
			// Sharing hides the bottom title text but forces the bottom bar visible, so the share
			// button shows even when _titlePosition is "none".
			if (shareEnable != null && shareEnable.equals("true")) {
				findViewById(R.id.title_layout_bottom).findViewById(R.id.title)
						.setVisibility(View.GONE);
				Button share = (Button) findViewById(R.id.shareEnable);
				findViewById(R.id.title_layout_bottom)
						.setVisibility(View.VISIBLE);
				share.setVisibility(View.VISIBLE);
				share.setOnClickListener(new ShareClickListener(this, description));
			} else {
				findViewById(R.id.shareEnable).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			super.onCreate(savedInstanceState);
			finish();
		}
		surfaceView = (SurfaceView) findViewById(R.id.surface);
		findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
		shareResultHandler = new ShareHelper();
		shareHelper = new SharePanel(this, R.style.MyDivShare, LinkDetailActivity.this);

	}

	ShareHelper shareResultHandler;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (shareResultHandler != null) {
			shareResultHandler.onActivityResult(arg0, arg1, arg2);
		}
	}

	@Override
	protected void loadUrl() {

		// Skips loading when _isVideo was "true", because onCreate has already started
		// Html5VideoActivity for that URL.
		if (url != null && !isVideo.equals("true")) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected String getURLExtra() {
		return this.url;
	}

	@Override
	protected boolean isDefaultShowLoading() {
		return true;
	}

	@Override
	protected WebSettings.ZoomDensity getDefaultZoom() {
		return WebSettings.ZoomDensity.MEDIUM;
	}

	@Override
	protected boolean isNoTitle() {
		return noTitle;
	}

	@Override
	protected boolean isAr() {
		return isAr;
	}

	@Override
	protected int getContentViewId() {

		return R.layout.webview;
	}

	@Override
	protected int getWebViewId() {
		return R.id.web;
	}

	@Override
	public void onBackPressed() {
		// Only the exact value EXTRA_ACTION_BACK_HOME reroutes Back. It goes to the application's
		// jump intent 3, with CLEAR_TOP and SINGLE_TOP so that an existing instance is reused. Any
		// other value keeps the default behaviour.
		String backMethod = getIntent().getStringExtra(EXTRA_ACTION_BACK_PRESSED);
		if(backMethod != null && backMethod.equals(EXTRA_ACTION_BACK_HOME)) {
			Intent intent = ((AppBasic)getApplication()).getJumpIntent(3);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void doSomethingInLoading(WebView view, int loadingProgress) {
		// Below 50 percent progress it inflates a fresh copy of the content layout and hides the
		// WebView if that copy contains request_content. From 50 percent on the WebView is shown
		// again.
		if (loadingProgress < 50) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View parent = inflater.inflate(
					getContentViewId(), null);
			ViewGroup noNetContentView = (ViewGroup) parent.findViewById(R.id.request_content);
			if (noNetContentView != null) {
				mWebView.setVisibility(View.GONE);
			}
		} else {
			mWebView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (shareResultHandler != null) {
			shareResultHandler.onDestroy();
		}
		// isGuild comes from the "isGuild" intent extra and makes closing this page send the
		// "MY_GUILD" broadcast.
		if (isGuild) {
			Intent intent = new Intent();
			intent.setAction("MY_GUILD");
			sendBroadcast(intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		surfaceView.setVisibility(View.VISIBLE);
		if (shareResultHandler != null) {
			shareResultHandler.onResume();
		}
	}

	@Override
	public void onPause() {
		// The surface is hidden before the base pause runs and shown again only after the base
		// resume.
		surfaceView.setVisibility(View.INVISIBLE);
		super.onPause();
		if (shareResultHandler != null) {
			shareResultHandler.onPause();
		}

	}

	@Override
	protected String getViewType() {
		// Maps the TYPE extra from ListKind names to PageTarget names. For example "hot" gives
		// PageTarget.hot, while null or an unmatched type falls back to commonWebPage.
		if (type == null) {
			return PageTarget.commonWebPage.name();
		} else if (type.equals(ListKind.hot.name())) {
			return PageTarget.hot.name();
		} else if (type.equals(ListKind.activity.name())) {
			return PageTarget.activity.name();
		} else if (type.equals(ListKind.ad.name())) {
			return PageTarget.ad.name();
		}
		return PageTarget.commonWebPage.name();
	}

	@Override
	protected String getViewName() {
		return viewName == null ? "" : viewName;
	}

	@Override
	public void onSucess(String result) {
		// Only the one-argument success callback gives feedback; the other ShareListener callbacks
		// do nothing.
		CustomToast.showToastResource(this, R.string.share_to_weibo_success);
	}

	@Override
	public void onSucess(String result, Map<String, Object> report) {
	}

	@Override
	public void onError(String result) {
	}

	@Override
	public void onCancel() {
	}

	boolean isGuild = false;
}
