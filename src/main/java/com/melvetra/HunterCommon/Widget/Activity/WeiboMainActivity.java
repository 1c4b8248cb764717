/*
 * Hosts two tabs, one running SinaWeiboLinkActivity and one QQWeiboLinkActivity. Each gets its
 * account id from this activity's _sina_id or _qq_id extra. A radio group drives the switch:
 * checking a button shows its tab, copies the button's label into the title, and hides the
 * flashlight image and the radio group. Tapping the title toggles those two views. The dial
 * waiting view calls go to whichever tab activity is current, when it is a ServerRequestActivity.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.User.WeiboAppSetting;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

public class WeiboMainActivity extends CommonTabActivity implements RadioGroup.OnCheckedChangeListener,
        DialWaitingView {
    public static final String EXTRA_PUBLIC_SINA = "public_sina";
    public static final String EXTRA_PUBLIC_QQ = "public_qq";
    public static final String EXTRA_WEIBO_TYPE = "weibo_type";

    private static final String TAG_SINA = "sina_info";
    private static final String TAG_QQ = "qq_info";

    WeiboAppSetting weiboSetting;

    TextView titleView;
    RadioButton sinaButton;
    RadioButton qqButton;
    ImageView flashlightView;

    private RadioGroup tabRadioGroup;
    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id comes from sendUserLog, so a subclass overriding it can supply a different
        // layout.
        setContentView(sendUserLog());

        String qqId = getIntent().getStringExtra("_qq_id");
        String sinaId = getIntent().getStringExtra("_sina_id");
        tabHost = getTabHost();

        Context context = getApplicationContext();

        Intent springboard = new Intent(context, SinaWeiboLinkActivity.class);
        springboard.putExtra("_sina_id", sinaId);
        // Tabs get an empty indicator, and the tab change is made from onCheckedChanged.
        TabHost.TabSpec spec = tabHost.newTabSpec(TAG_SINA).setIndicator("").setContent(springboard);
        tabHost.addTab(spec);

        Intent i2 = new Intent().setClass(this, QQWeiboLinkActivity.class);
        i2.putExtra("_qq_id", qqId);
        spec = tabHost.newTabSpec(TAG_QQ).setIndicator("").setContent(i2);
        tabHost.addTab(spec);

        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        tabRadioGroup.setOnCheckedChangeListener(this);
        sinaButton = (RadioButton) findViewById(R.id.sina_weibo_btn);
        qqButton = (RadioButton) findViewById(R.id.qq_weibo_btn);
        findViewById(R.id.btn_back).setOnClickListener(new WeiboMainBackListener(this));
        flashlightView = (ImageView) findViewById(R.id.flashlight);
        titleView = (TextView) findViewById(R.id.title);
        // Checking Sina here makes it the first tab shown. It must follow the lookups above,
        // because onCheckedChanged uses titleView, both buttons and the chrome views.
        tabRadioGroup.check(R.id.sina_weibo_btn);
        titleView.setOnClickListener(new WeiboMainToggleListener(this));
    }

    public int sendUserLog() {
        return R.layout.weibo_main_with_title;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (checkedId == R.id.sina_weibo_btn) {
            tabHost.setCurrentTabByTag(TAG_SINA);
            // The title follows the selected button's label, so relabeling a button also changes
            // the title.
            titleView.setText(sinaButton.getText());
        } else if (checkedId == R.id.qq_weibo_btn) {
            tabHost.setCurrentTabByTag(TAG_QQ);
            titleView.setText(qqButton.getText());
        }

        // The chrome is hidden after every check change, even when the id matches neither button.
        hideChrome();
    }

    /**
     * Package-private so WeiboMainToggleListener can call it; that listener reads flashlightView's
     * visibility as the current chrome state.
     */
    final void hideChrome() {
        flashlightView.setVisibility(View.GONE);
        tabRadioGroup.setVisibility(View.GONE);
    }

    final void showChrome() {
        flashlightView.setVisibility(View.VISIBLE);
        tabRadioGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDialWaitingView() {
        // A current tab activity that is not a ServerRequestActivity makes this call do nothing.
        Activity activity = getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            ((ServerRequestActivity) activity).hideDialWaitingView();
        }

    }

    @Override
    public void showDialWaitingView() {
        Activity activity = getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            ((ServerRequestActivity) activity).showDialWaitingView();
        }
    }

    @Override
    public boolean isDialWaitingViewShow() {
        Activity activity = getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            return ((ServerRequestActivity) activity).isDialWaitingViewShow();
        }
        // False when the current tab activity is not a ServerRequestActivity.
        return false;
    }

}
