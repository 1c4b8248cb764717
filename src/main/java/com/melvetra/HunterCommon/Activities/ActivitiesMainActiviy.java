/*
 * Hosts an activity's three tabs (a web page, a sign-in list and a comment list) and drives the
 * sign tab from the title bar's right button. The radio group switches tabs, and its handler shows
 * the right button only on the sign tab. Two broadcasts link this screen to the sign tab:
 * SignStateReceiver sets guildSigned when the tab reports its sign state, and the sex dialog sends
 * its choice back with SEX_LIST. Until guildSigned is true the right button starts a sign-in, by
 * scan or directly; after that it opens the sex filter dialog.
 */
package com.melvetra.HunterCommon.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.melvetra.HunterCommon.ActionNames;
import com.melvetra.HunterCommon.ExtraKeys;
import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.Widget.Activity.LinkDetailActivity;
import com.melvetra.HunterCommon.util.Utility;

public class ActivitiesMainActiviy extends CommonTabActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, DialWaitingView {

    public static final String EXTRA_ID = "_id";

    public static final String EXTRA_NAME = "_name";

    public static final String BOX_LIST = "box_list";

    static final String MY_INFO = "my_info";

    private static final String TAB_ACTIVITIES = "radio_activities";

    private static final String TAB_SIGN = "radio_sign";

    private static final String TAB_COMMENT = "radio_comment";

    public SexFilterDialog sexDialog = null;

    private TabHost tabHost;

    private RadioGroup radioGroup;

    Button leftButton;

    Button rightButton;

    String title;

    private RadioButton seeAllButton;

    private RadioButton maleButton;

    private RadioButton femaleButton;

    private String activityId = null;

    private String guildUrl = null;

    /**
     * The only code sendSexFilter handles; it selects the extras that SexTypeReceiver looks for.
     */
    private static final int SEX_TYPE_CODE = 0;

    /**
     * Read from the enableTCodeSignIn extra. True makes the right button start a QR scan, and
     * false makes it sign in directly.
     */
    private boolean tCodeSignIn;

    /**
     * Written by SignStateReceiver. It stays false until the sign tab reports a signed state, and
     * it decides what the right button does.
     */
    boolean guildSigned = false;

    BroadcastReceiver signReceiver;

    /**
     * These values travel in the SEX_LIST broadcast and must match the same constants in
     * ActivitiesSignActivity. That class maps 4 and 5 to a sex and treats any other value as no
     * filter.
     */
    static final int SEX_ALL = 3;

    static final int SEX_MALE = 4;

    static final int SEX_FEMALE = 5;

    private int sexFilter = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities);
        activityId = getIntent().getStringExtra(EXTRA_ID);
        tCodeSignIn = getIntent().getBooleanExtra("enableTCodeSignIn", false);
        guildUrl = getIntent().getStringExtra("_guild_url");
        // Registers SignStateReceiver, which onDestroy unregisters.
        sendUserLog();
        tabHost = getTabHost();
        Context context = getApplicationContext();
        Intent intent1 = new Intent().setClass(context, LinkDetailActivity.class);
        intent1.putExtra("URL", guildUrl);
        TabHost.TabSpec tspec1 = tabHost.newTabSpec(TAB_ACTIVITIES)
                .setIndicator("").setContent(intent1);

        tabHost.addTab(tspec1);

        Intent intent2 = new Intent(this, ActivitiesSignActivity.class);
        intent2.putExtra("_id", activityId);
        // the key under which the tab broadcasts its sign state, the one SignStateReceiver reads
        intent2.putExtra(GuildActivity.signExtraKey, ExtraKeys.GUILD_SIGN_IN);
        TabHost.TabSpec tspec2 = tabHost.newTabSpec(TAB_SIGN).setIndicator("")
                .setContent(intent2);
        tabHost.addTab(tspec2);

        Intent intent4 = new Intent().setClass(this, ActivitiesCommentActivty.class);
        intent4.putExtra("_id", activityId);
        TabHost.TabSpec tspec4 = tabHost.newTabSpec(TAB_COMMENT)
                .setIndicator("").setContent(intent4);
        tabHost.addTab(tspec4);

        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(this);

        // Must be looked up before the radioGroup.check calls below, since check can fire
        // onCheckedChanged, which sets this button's visibility.
        rightButton = (Button) findViewById(R.id.right);

        rightButton.setOnClickListener(this);
        // An int _sub_id is taken as a radio button id and checked directly. It is -1 when absent,
        // so nothing is checked.
        int cid = getIntent().getIntExtra("_sub_id", -1);
        if (cid > 0) {
            radioGroup.check(cid);
        }

        // A string _sub_id holding one of the three tab tags picks that tab and its radio button.
        // With no string _sub_id the first tab is shown, and any other string leaves the selection
        // as it is.
        if (getIntent().getStringExtra("_sub_id") == null) {
            tabHost.setCurrentTab(0);
            radioGroup.check(R.id.radio_activity);
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_ACTIVITIES)) {
            tabHost.setCurrentTab(0);
            radioGroup.check(R.id.radio_activity);
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_SIGN)) {
            tabHost.setCurrentTab(1);
            radioGroup.check(R.id.radio_sign);
        } else if (getIntent().getStringExtra("_sub_id").equals(TAB_COMMENT)) {
            tabHost.setCurrentTab(2);
            radioGroup.check(R.id.radio_comment);
        }
        // Built once here and reused on every show; its views are set up in
        // SexFilterDialog.onCreate on the first show.
        sexDialog = new SexFilterDialog(this, R.style.dialog);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Maps each radio id to its tab tag. Showing the right button only on the sign tab is what
        // lets onClick cast the current activity to ActivitiesSignActivity.
        if (checkedId == R.id.radio_activity) {
            tabHost.setCurrentTabByTag(TAB_ACTIVITIES);
            rightButton.setVisibility(View.GONE);
        } else if (checkedId == R.id.radio_sign) {
            tabHost.setCurrentTabByTag(TAB_SIGN);
            rightButton.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.radio_comment) {
            tabHost.setCurrentTabByTag(TAB_COMMENT);
            rightButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideDialWaitingView() {
        // The selected tab's activity must be a ServerRequestActivity for this cast; the
        // instanceof test skips a null activity.
        ServerRequestActivity currentActivity = (ServerRequestActivity) getCurrentActivity();
        if (currentActivity instanceof ServerRequestActivity)
            currentActivity.hideDialWaitingView();
    }

    @Override
    public void showDialWaitingView() {
        ServerRequestActivity currentActivity = (ServerRequestActivity) getCurrentActivity();
        if (currentActivity instanceof ServerRequestActivity)
            currentActivity.showDialWaitingView();
    }

    @Override
    public boolean isDialWaitingViewShow() {
        ServerRequestActivity currentActivity = (ServerRequestActivity) getCurrentActivity();
        return currentActivity instanceof ServerRequestActivity ? currentActivity
                .isDialWaitingViewShow() : false;
    }

    @Override
    public void onClick(View v) {
        Activity aty = getCurrentActivity();
        if (v.getId() == R.id.right) {
            // Not yet signed: sign in through the sign tab, launching the QR scanner when
            // tCodeSignIn is true or signing in with the location when it is false.
            if (!guildSigned) {
                rightButton.setBackgroundResource(R.drawable.btn_guild_sign_selector);
                ((ActivitiesSignActivity) aty).setFooterVisible(tCodeSignIn);
            } else {
                // Already signed: the button opens the sex filter instead.
                sexDialog.show();
                rightButton.setBackgroundResource(R.drawable.exchange_title_right_bottom_selector);
            }
        }
    }

    /**
     * Popup with three choices (all, male, female). It closes on any pick or on an outside touch,
     * and reports the pick to the sign tab.
     */
    public class SexFilterDialog extends Dialog implements View.OnClickListener {

        Context context;

        int style;

        @Override
        public void cancel() {
            super.cancel();
            rightButton.setBackgroundResource(R.drawable.exchange_title_right_top_selector);
        }

        public SexFilterDialog(Context context) {
            super(context);
            this.context = context;
        }

        public SexFilterDialog(Context context, int theme) {
            super(context, theme);
            this.context = context;
            this.style = theme;

        }

        @Override
        protected void onCreate(Bundle saveInstanceState) {
            super.onCreate(saveInstanceState);
            setContentView(R.layout.guild_dialog);
            Utility.setDialogPositionTop(this, ActivitiesMainActiviy.this, 45);
            seeAllButton = (RadioButton) findViewById(R.id.see_all);
            maleButton = (RadioButton) findViewById(R.id.all_male);
            femaleButton = (RadioButton) findViewById(R.id.all_femal);
            seeAllButton.setOnClickListener(this);
            maleButton.setOnClickListener(this);
            femaleButton.setOnClickListener(this);
            setCanceledOnTouchOutside(true);
        }

        @Override
        public void onClick(View v) {
            // Closes the dialog first, which also resets the button background through cancel.
            sexDialog.cancel();
            // An unknown id leaves sexFilter at its last value, so the previous choice is sent
            // again.
            if (v.getId() == R.id.see_all) {
                sexFilter = SEX_ALL;
            } else if (v.getId() == R.id.all_male) {
                sexFilter = SEX_MALE;
            } else if (v.getId() == R.id.all_femal) {
                sexFilter = SEX_FEMALE;
            }
            sendSexFilter(SEX_TYPE_CODE, sexFilter);
            rightButton.setBackgroundResource(R.drawable.exchange_title_right_top_selector);
        }
    }

    // Registers the receiver for sign-in state broadcasts
    private void sendUserLog() {
        signReceiver = new SignStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActionNames.SIGN_SUCCESS);
        // The intent from SigninActivity.broadcastSignResult carries the EMBED category, so the
        // filter must list it to match.
        filter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(signReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (signReceiver != null) {
            unregisterReceiver(signReceiver);
        }
        super.onDestroy();
    }

    /**
     * Broadcasts within this app's package. For SEX_TYPE_CODE it sets SUB_VIEW to
     * GUILD_SIGN_IN_TYPE, the tag SexTypeReceiver requires, and puts num under that same key. For
     * example, picking male sends 4, which the sign tab maps to DtoSexType.Male. Any other code
     * sends the broadcast with no extras, and SexTypeReceiver ignores it.
     */
    private void sendSexFilter(int code, int num) {
        Intent intent = new Intent();
        intent.setAction(ActionNames.SEX_LIST);
        intent.addCategory(Intent.CATEGORY_EMBED);
        intent.setPackage(getPackageName());
        switch (code) {
            case SEX_TYPE_CODE:
                intent.putExtra(ExtraKeys.SUB_VIEW, ExtraKeys.GUILD_SIGN_IN_TYPE);
                intent.putExtra(ExtraKeys.GUILD_SIGN_IN_TYPE, num);
                break;

        }
        sendBroadcast(intent);
    }

}
