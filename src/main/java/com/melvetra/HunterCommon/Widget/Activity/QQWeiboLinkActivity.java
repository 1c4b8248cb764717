/*
 * Shows a web page for the QQ Weibo link flow inside the WebHomeActivity frame. onCreate reads the
 * QQ Weibo settings from the HunterServerSetting singleton and starts a RequestDispatcher with
 * this activity as its ServerRequestListener. onDestroy quits that dispatcher. Each request it
 * processes calls doRequest, which flips the openShareLink flag on those settings. The URL comes
 * from the "_qq_id" extra.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestDispatcher;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestListener;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.User.WeiboAppSetting;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

public class QQWeiboLinkActivity extends WebHomeActivity implements
		ServerRequestListener {

	public static final String EXTRA_URL = "URL";
	public static final String EXTRA_WEIBO_TYPE = "weibo_type";
	public static final String EXTRA_SHOW_RIGHT_BTN = "show_right_btn";

	WeiboAppSetting weiboSetting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weiboSetting = HunterServerSetting.getInstance().getUser()
				.getThirdApiSetting().getQQWeiboSetting();
		// The default zoom is applied to the WebView only when no QQ Weibo settings exist.
		if(weiboSetting == null) {
			mWebView.getSettings().setDefaultZoom(getDefaultZoom());
		}
		weiboRequest = new RequestDispatcher(this);
		weiboRequest.start();
	}

	RequestDispatcher weiboRequest = null;
	boolean showRightButton = true;

	@Override
	protected boolean isDefaultShowLoading() {
		return true;
	}

	@Override
	protected String getURLExtra() {

		return getIntent().getStringExtra("_qq_id");
	}

	@Override
	protected WebSettings.ZoomDensity getDefaultZoom() {
		return WebSettings.ZoomDensity.MEDIUM;
	}

	@Override
	protected boolean isNoTitle() {
		return false;
	}

	@Override
	protected int getContentViewId() {

		return R.layout.webview_weibo;
	}

	@Override
	protected int getWebViewId() {
		return R.id.webview;
	}

	@Override
	public void onDestroy() {
		// The dispatcher is quit and cleared before the base teardown, and the null check makes a
		// repeated call harmless.
		if (weiboRequest != null) {
			weiboRequest.quit();
			weiboRequest = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean startRequest(ServerRequest request) {

		return false;
	}

	@Override
	public boolean doRequest(ServerRequest request) {
		// Each call inverts the flag, so two requests in a row restore its original value.
		weiboSetting.setOpenShareLink(weiboSetting.isOpenShareLink() ? false
				: true);
		return true;
	}

	@Override
	public boolean endRequest(ServerRequest request, Exception exception) {
		return false;
	}
}
