/*
 * Hosts two tabs, the recommended task list and the user's own tasks, switched by a radio group
 * instead of the TabHost's own indicators. The _sub_id extra picks the starting tab. Checking a
 * radio button calls onCheckedChanged, which moves the TabHost to the matching tag. The
 * waiting-view methods forward to whichever tab activity is current, when it is a
 * ServerRequestActivity.
 */
package com.melvetra.HunterCommon.Task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Widget.Activity.CommonTabActivity;
import com.melvetra.HunterCommon.interfaces.DialWaitingView;

public class TaskMainActivity extends CommonTabActivity implements RadioGroup.OnCheckedChangeListener, DialWaitingView {
    public static final String ALL_TASK_TAG = "All_task";
    public static final String MY_TASK_TAG = "my_task";

    RadioButton allTaskRadio;
    RadioButton thirdRadio;
    RadioButton myTaskRadio;
    Button button;
    private RadioGroup radioGroup;

    private TabHost tabHost;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sendUserLog only supplies the layout id to inflate; a subclass can override it to use
        // another layout.
        int favBundle = sendUserLog();
        setContentView(favBundle);
        tabHost = getTabHost();

        TabHost.TabSpec spec;
        Intent intent;

        Context appContext = getApplicationContext();
        intent = new Intent(appContext, RecommdTaskActivity.class);
        // Each tab's content is an activity started from its intent, and the tag links it to a
        // radio button in onCheckedChanged.
        spec = tabHost.newTabSpec(ALL_TASK_TAG).setIndicator("")
                .setContent(intent);
        tabHost.addTab(spec);


        intent = new Intent().setClass(this, MyTaskActivity.class);
        spec = tabHost.newTabSpec(MY_TASK_TAG).setIndicator("")
                .setContent(intent);
        tabHost.addTab(spec);
        radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(this);


        allTaskRadio = (RadioButton) findViewById(R.id.all_task);
        myTaskRadio = (RadioButton) findViewById(R.id.my_task);

        String tabId = getIntent().getStringExtra("_sub_id");
        // No extra, or ALL_TASK_TAG, starts on the recommended tab; an unknown tag checks nothing
        // and leaves the TabHost on the first tab it added.
        if (tabId == null) {
            // check fires onCheckedChanged, which performs the actual tab switch.
            radioGroup.check(R.id.all_task);
        } else if (tabId.equals(ALL_TASK_TAG)) {
            radioGroup.check(R.id.all_task);
        } else if (tabId.equals(MY_TASK_TAG)) {
            radioGroup.check(R.id.my_task);
        }
    }

    public int sendUserLog() {
        return R.layout.task_main_with_title;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        DisplayMetrics dm = new DisplayMetrics();


        getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Radio ids other than the two tab buttons leave the current tab unchanged.
        if (checkedId == R.id.all_task) {
            tabHost.setCurrentTabByTag(ALL_TASK_TAG);

        } else if (checkedId == R.id.my_task) {
            tabHost.setCurrentTabByTag(MY_TASK_TAG);

        }


    }

    @Override
    public void hideDialWaitingView() {


        // If the current tab's activity is not a ServerRequestActivity, nothing happens.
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
            // Reports false when the current activity cannot show the waiting view.
            return ((ServerRequestActivity) activity).isDialWaitingViewShow();
        }
        return false;
    }
}
