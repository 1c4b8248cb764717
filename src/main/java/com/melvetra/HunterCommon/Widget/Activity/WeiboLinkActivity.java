/*
 * Web page screen for linking a Weibo account; the weibo_type extra chooses the service: 0 selects
 * the Sina setting and title, 1 the QQ one. A negative or missing type ends onCreate early, before
 * the back listener and dispatcher are set up, so onDestroy checks shareLinkTask for null. When no
 * setting is found, the title bar is hidden and a medium default zoom is applied. Each request the
 * dispatcher hands to doRequest flips the setting's open-share-link flag.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestDispatcher;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestListener;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Server.Setting.User.ThirdApiSetting;
import com.melvetra.HunterCommon.Server.Setting.User.WeiboAppSetting;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;

public class WeiboLinkActivity extends WebHomeActivity implements ServerRequestListener {
    public static final String EXTRA_URL = "URL";
    public static final String EXTRA_WEIBO_TYPE = "weibo_type";
    public static final String EXTRA_SHOW_RIGHT_BTN = "show_right_btn";

    WeiboAppSetting weiboSetting;

    RequestDispatcher shareLinkTask = null;

    boolean autoLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra yields -1, which takes the early return.
        int weiboType = intent.getIntExtra(EXTRA_WEIBO_TYPE, -1);
        if (weiboType < 0) {
            return;
        }
        ThirdApiSetting thirdApiSetting =
                HunterServerSetting.getInstance().getUser().getThirdApiSetting();
        TextView title = (TextView) findViewById(R.id.title);
        // Types other than 0 and 1 leave weiboSetting null and the title text unchanged, which
        // then hides the title layout below.
        switch (weiboType) {
            case 0:
                weiboSetting = thirdApiSetting.getSinaWeiboSetting();
                title.setText(R.string.sina_weibo);
                break;
            case 1:
                weiboSetting = thirdApiSetting.getQQWeiboSetting();
                title.setText(R.string.qq_weibo);
                break;
        }
        ((Button) findViewById(R.id.btn_back)).setOnClickListener(new WeiboLinkBackListener(this));
        // A null setting means no service matched, and the page then runs without its title bar.
        if (null == weiboSetting) {
            findViewById(R.id.title_layout).setVisibility(View.GONE);
            mWebView.getSettings().setDefaultZoom(getDefaultZoom());
        }
        shareLinkTask = new RequestDispatcher(this);
        shareLinkTask.start();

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
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.webview_weibo_link;
    }

    @Override
    protected int getWebViewId() {
        return R.id.webview;
    }

    @Override
    public void onDestroy() {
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
        // Two requests in a row return the flag to its starting value.
        weiboSetting.setOpenShareLink(!weiboSetting.isOpenShareLink());
        return true;
    }

    @Override
    public boolean endRequest(ServerRequest request, Exception exception) {
        return false;
    }
}
