/*
 * Shows a paged list of guilds and opens the guild detail screen for a tapped entry. Pages come
 * from buildPage, which asks CityConfig.getGuild().findGuildList for the guild list of the
 * request's code. Tapping an entry builds a jump intent carrying the extras that GuildActivity
 * reads in its onCreate. A receiver for the "ALL_GUILD" action is registered in onCreate through
 * initFooter and unregistered in onDestroy.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.GuildDto;

public class AllGuildActivity extends RequestListActivity<GuildDto> implements AdapterView.OnItemClickListener {

    /**
     * Created and registered in initFooter and unregistered in onDestroy, so it is live for the
     * activity's whole lifetime.
     */
    BroadcastReceiver guildReceiver;

    boolean initialized = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.titlebar).setVisibility(View.GONE);
        initFooter();
    }

    @Override
    protected RequestAbsListActivity<GuildDto>.PageResult buildPage(ServerRequest request) {
        // Each page holds the guild list that findGuildList returns for request.code.
        return new PageResult(CityConfig.getGuild().findGuildList(request.code));
    }

    @Override
    protected RequestAbsListActivity<GuildDto>.PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    @Override
    protected RequestAbsListActivity<GuildDto>.PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_task;
    }

    @Override
    protected int getListViewId() {
        return R.id.store_task_listview;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new GuildAdapter(this, getItems());
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_data_guild;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into getItems, so the list and the adapter
        // must show the same items in the same order.
        String guildId = getItems().get(position).id;
        String guildUrl = getItems().get(position).viewUri;
        boolean enableSignIn = getItems().get(position).enableTCodeSignIn;

        // An entry without an id is ignored and no screen is opened.
        if (guildId != null) {
            // GuildActivity reads "_id", "_name", "guild_type" and "enableTCodeSignIn", so an
            // empty "guild_type" here becomes the value it sends as the "URL" extra when its right
            // button is tapped.
            Intent intent = ((AppBasic) getApplication()).getJumpIntent(1);
            intent.putExtra("_id", guildId);
            intent.putExtra("_name", getItems().get(position).name);
            intent.putExtra("guild_type", "");
            if (guildUrl != null)
                intent.putExtra("_guild_url", guildUrl);
            intent.putExtra("enableTCodeSignIn", enableSignIn);
            this.startWithState(intent);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

    }

    @Override
    protected String getListKey() {
        // Names the field that identifies a guild in the list, which is the same id passed as
        // "_id" on tap.
        return "id";
    }

    @Override
    public void putNewRequest(int offset, int limit) {
        // Every request goes to the base with the fixed value 2 and null, whatever offset and
        // limit are asked for.
        super.putNewRequest(offset, limit, 2, null);
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the flag is already in place when the base resume logic
        // runs.
        setNeedsLoadMore(true);
        super.onResume();
    }

    private void initFooter() {
        // Listens for the "ALL_GUILD" action with CATEGORY_EMBED.
        guildReceiver = new AllGuildReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ALL_GUILD");
        intentFilter.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(guildReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single registerReceiver call in initFooter.
        unregisterReceiver(guildReceiver);
    }
}
