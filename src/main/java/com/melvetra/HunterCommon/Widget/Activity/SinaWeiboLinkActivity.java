/*
 * Web page screen for the Sina Weibo tab that loads the URL taken from the _sina_id extra. It
 * keeps a RequestDispatcher running from onCreate to onDestroy. onCreate reads the Sina Weibo
 * setting from the user's third-party API settings and applies a medium default zoom when that
 * setting is absent. Of the three listener methods, only doRequest does anything: it flips the
 * setting's open-share-link flag.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestDispatcher;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestListener;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.User.ThirdApiSetting;
import com.melvetra.HunterCommon.Server.Setting.User.WeiboAppSetting;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

public class SinaWeiboLinkActivity extends WebHomeActivity implements ServerRequestListener {
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_WEIBO_TYPE = "weibo_type";
    public static final String EXTRA_SHOW_RIGHT_BTN = "show_right_btn";

    WeiboAppSetting weiboSetting;

    RequestDispatcher shareLinkTask = null;

    boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdApiSetting thirdApiSetting =
                HunterServerSetting.getInstance().getUser().getThirdApiSetting();
        weiboSetting = thirdApiSetting.getSinaWeiboSetting();

        if (null == weiboSetting) {
            // The zoom from getDefaultZoom is applied only when no Sina setting exists.
            mWebView.getSettings().setDefaultZoom(getDefaultZoom());
        }
        // The dispatcher gets this activity as its listener, so the requests it runs reach
        // doRequest below.
        shareLinkTask = new RequestDispatcher(this);
        shareLinkTask.start();

    }

    @Override
    protected boolean isDefaultShowLoading() {
        return true;
    }

    @Override
    protected String getURLExtra() {
        Intent intent = getIntent();
        return intent.getStringExtra("_sina_id");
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
        // The dispatcher is quit and its reference cleared before the base teardown runs.
        if (shareLinkTask != null) {
            shareLinkTask.quit();
            shareLinkTask = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean startRequest(ServerRequest request) {
        return false;
    }

    @Override
    public boolean doRequest(ServerRequest request) {
        // Each handled request toggles the flag, so two requests restore the original value.
        weiboSetting.setOpenShareLink(!weiboSetting.isOpenShareLink());
        return true;
    }

    @Override
    public boolean endRequest(ServerRequest request, Exception exception) {
        return false;
    }
}
