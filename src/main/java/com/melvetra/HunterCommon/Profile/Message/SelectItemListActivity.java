/*
 * Shows three embedded activities (treasures, task tools, coupons) as tabs switched by a radio
 * group rather than by tab indicators, which are given empty text. Checking a radio button drives
 * both the current tab and which of three underline cursors is visible. An intent extra may choose
 * the starting tab. Wait-dialog calls are forwarded to whichever embedded activity is current, and
 * a broadcast receiver is held from onCreate until onDestroy.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Bag.MyCouponActivity;
import com.melvetra.HunterCommon.Profile.Bag.MyTasktoolActivity;
import com.melvetra.HunterCommon.Profile.Bag.MyTreasureActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

// 我的所有东西页面
public class SelectItemListActivity extends CommonTabActivity implements
        RadioGroup.OnCheckedChangeListener, DialWaitingView {
    public static final String ID_EXTRA = "_id";
    public static final String NUM_EXTRA = "_num";

    // 定义一些tab标识
    private static final String TAB_COUPON = "MY_COUPON";
    /**
     * Tab tags; onCheckedChanged switches tabs by these, so each must match the tag used in
     * addTab.
     */
    private static final String TAB_TREASURE = "MY_TREASURE";
    private static final String TAB_TASKTOOL = "MY_TASKTOOL";

    private static final int DEFAULT_TAB_INDEX = 0;

    // 自定义标题栏
    TextView titleView;

    // radio button
    RadioButton radioSpare;
    RadioButton radioCoupon;
    RadioButton radioTreasure;
    RadioButton radioTasktool;

    // 下划线标识
    ImageView cursorImage;

    // 返回按钮
    Button backButton;

    BroadcastReceiver tabReceiver;

    private RadioGroup tabRadioGroup;
    private TabHost tabHost;

    int pendingCount = 0;
    String selectedTag = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Content is set first so the tab host and the views looked up below come from this
        // layout.
        setContentView(sendUserLog());

        tabHost = getTabHost();
        Context context = getApplicationContext();

        // 返回
        findViewById(R.id.btn_back).setOnClickListener(
                new SelectItemCloseListener(this));

        // 我的宝物
        Intent intent = new Intent(context, MyTreasureActivity.class);
        // Tabs are added in the order treasure, task tool, coupon, with empty indicators since the
        // radio buttons act as the tab bar.
        TabHost.TabSpec spec = tabHost.newTabSpec(TAB_TREASURE)
                .setIndicator("").setContent(intent);
        tabHost.addTab(spec);

        // 我的任务工具
        intent = new Intent().setClass(this, MyTasktoolActivity.class);
        spec = tabHost.newTabSpec(TAB_TASKTOOL).setIndicator("")
                .setContent(intent);
        tabHost.addTab(spec);

        // 我的优惠券
        intent = new Intent().setClass(this, MyCouponActivity.class);
        spec = tabHost.newTabSpec(TAB_COUPON).setIndicator("")
                .setContent(intent);
        tabHost.addTab(spec);

        // 为tab加上切换选定的事件
        tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        // The listener is attached before the first check, so that check already selects the
        // treasure tab and shows its cursor.
        tabRadioGroup.setOnCheckedChangeListener(this);

        // 获取三个radio button
        radioTreasure = (RadioButton) findViewById(R.id.radio_treasure);
        radioTasktool = (RadioButton) findViewById(R.id.radio_tasktool);
        radioCoupon = (RadioButton) findViewById(R.id.radio_coupon);

        // 设置默认显示的tab为：我的宝物
        tabRadioGroup.check(R.id.radio_treasure);

        // With no "_sub_id" extra the value is -1 and the treasure default stays; for example 5
        // switches to coupons through selectTab.
        int id = getIntent().getIntExtra("_sub_id", -1);
        if (id >= 0) {
            selectTab(id);
        }

        registerTabReceiver();
    }

    /**
     * @return 页面布局
     */
    public int sendUserLog() {
        return R.layout.message_select_item_list;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 设置下划线闪现跳动
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Radio ids other than the three known ones change neither the tab nor the cursor.
        if (checkedId == R.id.radio_coupon) {
            // 点击我的优惠券
            tabHost.setCurrentTabByTag(TAB_COUPON);

            // 修改下划线标签
            updateCursor(R.id.radio_coupon);
        } else if (checkedId == R.id.radio_treasure) {
            // 点击我的宝物
            tabHost.setCurrentTabByTag(TAB_TREASURE);

            // 修改下划线标签
            updateCursor(R.id.radio_treasure);
        } else if (checkedId == R.id.radio_tasktool) {
            // 点击我的任务工具
            tabHost.setCurrentTabByTag(TAB_TASKTOOL);

            // 修改下划线标签
            updateCursor(R.id.radio_tasktool);
        }
    }

    /**
     * 修改下划线标识
     *
     * @param radioId
     */
    private void updateCursor(int radioId) {
        // Exactly one of the three cursors stays visible, in radio order: cursor1 for treasure,
        // cursor2 for task tool, cursor3 for coupon.
        if (radioId == R.id.radio_treasure) {
            findViewById(R.id.cursor1).setVisibility(View.VISIBLE);
            findViewById(R.id.cursor2).setVisibility(View.INVISIBLE);
            findViewById(R.id.cursor3).setVisibility(View.INVISIBLE);
        } else if (radioId == R.id.radio_tasktool) {
            findViewById(R.id.cursor1).setVisibility(View.INVISIBLE);
            findViewById(R.id.cursor2).setVisibility(View.VISIBLE);
            findViewById(R.id.cursor3).setVisibility(View.INVISIBLE);
        } else if (radioId == R.id.radio_coupon) {
            findViewById(R.id.cursor1).setVisibility(View.INVISIBLE);
            findViewById(R.id.cursor2).setVisibility(View.INVISIBLE);
            findViewById(R.id.cursor3).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps an external tab number to a radio button: 3 treasure, 4 task tool, 5 coupon, and any
     * other number treasure. Checking the button runs onCheckedChanged, which switches the tab.
     * Nothing happens before onCreate has set up the radio group.
     */
    public void selectTab(int tab) {
        if (tabRadioGroup != null) {
            switch (tab) {
                case 3:
                    tabRadioGroup.check(R.id.radio_treasure);
                    break;
                case 4:
                    tabRadioGroup.check(R.id.radio_tasktool);
                    break;
                case 5:
                    tabRadioGroup.check(R.id.radio_coupon);
                    break;
                default:
                    tabRadioGroup.check(R.id.radio_treasure);
                    break;
            }
        }
    }

    @Override
    public void hideDialWaitingView() {
        // Forwarded to the current embedded activity; when there is none, the instanceof test
        // fails and nothing is done.
        ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            activity.hideDialWaitingView();
        }
    }

    @Override
    public void showDialWaitingView() {
        ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
        if (activity instanceof ServerRequestActivity) {
            activity.showDialWaitingView();
        }
    }

    @Override
    public boolean isDialWaitingViewShow() {
        ServerRequestActivity activity = (ServerRequestActivity) getCurrentActivity();
        // Reports false when no embedded activity is current.
        return (activity instanceof ServerRequestActivity) ? activity
                .isDialWaitingViewShow() : false;
    }

    @Override
    protected void onActivityResult(int type, int result, Intent intent) {
        switch (type) {
            case 0:
                if (result != RESULT_CANCELED && pendingCount > 0) {

                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy; the null check covers a destroy
        // before onCreate registered it.
        if (tabReceiver != null) {
            unregisterReceiver(tabReceiver);
        }
        super.onDestroy();
    }

    /**
     * One receiver is created per onCreate, and the field keeps it so onDestroy can unregister it.
     */
    private void registerTabReceiver() {
        IntentFilter filter;
        tabReceiver = new SelectItemResultReceiver(this);
        filter = new IntentFilter();
        filter.addAction("com.melvetra.message.select_item.result");
        filter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(tabReceiver, filter);
    }
}
