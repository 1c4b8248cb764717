/*
 * Shows exchange item details as tabs, one ExchangeDetailActivity per item id, with a
 * "current/total" counter. onCreate reads the JSON id list from "requestList", the start index and
 * the type code, and builds the tab list before calling the base onCreate. That order matters
 * because the base onCreate fills tabs from getTabItems and getTabKeys. Afterwards it jumps to the
 * start page and sets the counter from the scroll screen.
 */
package com.melvetra.HunterCommon.Profile.Exchange.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvetra.HunterCommon.Profile.Exchange.ExchangeDetailActivity;
import com.melvetra.HunterCommon.Profile.Exchange.ExchangeItemActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.View.ScreenIndicator;

import java.util.ArrayList;
import java.util.List;

public class ItemCardMainActivity extends ItemCardMainBasic {
    private List<String> tabKeys;
    private List<TabItem> tabItems;
    int currentIndex;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String listStr = getIntent().getStringExtra("requestList");
        tabKeys=new com.google.gson.Gson().fromJson(listStr, new ItemCardListTypeToken(this).getType());
        currentIndex=getIntent().getIntExtra("currentIndex", 0);
        tabItems = new ArrayList<ItemCardMainBasic.TabItem>();
        // One type code from the intent is given to every tab.
        int type=getIntent().getIntExtra(ExchangeItemActivity.TYPE_KEY, 0);
        for (int i = 0; i < tabKeys.size(); i++) {
            tabItems.add(new TabItem(
                    tabKeys.get(i),
                    ExchangeDetailActivity.class, type));
        }
        // Must stay after tabKeys and tabItems are built, or populateTabs would read null lists.
        super.onCreate(savedInstanceState);
        setCurrentPage(currentIndex);
        // The counter is one-based, so start index 2 with 5 children shows "3/5".
        getCounterView().setText((scrollScreen.getCurrentScreen() + 1) + "/"
                + scrollScreen.getChildCount());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ly_card_item_main;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void startInitialRequest() {
    }

    @Override
    protected boolean executeRequest(ServerRequest request) {
        // The base executeRequest returns true without sending anything.
        return super.executeRequest(request);
    }

    @Override
    protected boolean handleRequestError(ServerRequest request, Exception ex) {
        return super.handleRequestError(request, ex);

    }

    @Override
    protected View createRequestView() {
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean polarity) {

    }

    @Override
    protected void onItemChanged(int index, boolean byClick, Intent intent) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected ScreenIndicator getScreenIndicator() {
        return null;
    }

    @Override
    protected TextView getCounterView() {
        return (TextView) findViewById(R.id.tv_current_num);
    }

    @Override
    protected List<TabItem> getTabItems() {
        return tabItems;
    }

    @Override
    protected List<String> getTabKeys() {
        return tabKeys;
    }

    @Override
    protected int getCurrentIndex() {
        return currentIndex;
    }
}
