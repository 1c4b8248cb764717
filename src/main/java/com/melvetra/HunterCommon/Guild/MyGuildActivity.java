/*
 * Shows the player's guild memberships in a grid and opens a guild's page when one is tapped. The
 * whole list comes from one getMyGuilds call in buildPage, while the refresh and first-page
 * builders return null. onItemChanged drops the membership of a guild the player has left. A
 * "MY_GUILD" receiver registered in onCreate and unregistered in onDestroy lets other screens
 * reach this activity. requestRefreshData queues request 3844 before the base refresh runs.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.ItemEvent;

import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.GuildMemberDto;

/**
 * 
 * 我的群组
 *
 */
public class MyGuildActivity extends RequestAbsListActivity<GuildMemberDto> implements  AdapterView.OnItemClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerRefreshReceiver();
    }

    @Override
    public void onDestroy() {
        // refreshReceiver is created in onCreate; unregistering here releases the registration
        // before the activity goes away.
        unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected String getListKey() {
        return "memberId";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on entries whose guild id is null do nothing.
        String guildId = getItems().get(position).guild.id;
        //获得扩展链接
        String guildUrl = getItems().get(position).guild.viewUri;
        boolean isRecoverOn =  getItems().get(position).guild.enableTCodeSignIn;
        if (guildId != null) {
            // The target comes from the application's jump intent for index 1 and receives the id,
            // name, an empty guild type, the optional guild URL and the enableTCodeSignIn flag.
            Intent intent = ((AppBasic) getApplication()).getJumpIntent(1);
            intent.putExtra("_id", guildId);
            intent.putExtra("_name", getItems().get(position).guild.name);
            intent.putExtra("guild_type", "");
            // When the URL is null the "_guild_url" extra is omitted entirely, so the opened
            // screen sees it as absent.
            if(guildUrl!= null)
            	intent.putExtra("_guild_url", guildUrl);
            intent.putExtra("enableTCodeSignIn", isRecoverOn);
            startWithState(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_guild;
    }

    @Override
    protected int getListViewId() {
        return R.id.gridView;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new GuildMemberAdapter(this, getItems());
    }

    @Override
    protected PageResult buildPage(ServerRequest request) {
        // No cursor from the request is used; each call returns the player's complete membership
        // list.
        return new PageResult(th.ellazo.service2.CityConfig.getGuildMember().getMyGuilds());
    }

    @Override
    public int getEmptyTextResId() {
        return R.string.no_data_my_guild;
    }

    @Override
    protected PageResult buildRefreshPage(ServerRequest request) {
        return null;
    }

    @Override
    protected PageResult buildFirstPage(ServerRequest request) {
        return null;
    }

    /**
     * getListView() returns the view with id gridView, so it is cast to GridView to attach the
     * adapter.
     */
    @Override
    protected void bindAdapter(BaseAdapter adapter) {
        ((GridView)getListView()).setAdapter(adapter);
    }

    @Override
    protected void onItemChanged(ItemEvent ie) {
        // ie.item is expected to be a GuildDto. The membership of a guild the player no longer
        // belongs to is removed from the grid right away.
        GuildDto guild = (GuildDto) ie.item;
        if (!guild.joined) {
            for (GuildMemberDto member : getItems()) {
                if (guild.id.equals(member.guild.id)) {
                    // Breaking right after remove stops the for-each loop before it touches the
                    // modified list, which would otherwise throw ConcurrentModificationException;
                    // only the first matching membership is removed.
                    getItems().remove(member);
                    break;
                }
            }
            // The adapter is notified even when no membership matched.
            getAdapter().notifyDataSetChanged();
        }
    }
    

	 boolean loaded = false;
	 @Override
	 protected boolean onRequestEnd(ServerRequest request, Exception e) {
		  // When the list is still empty at request end, the warning view's left image is shown if
		  // isShowRefreshImg allows it, before the base class finishes handling the request.
		  if (getItems().size() == 0) {
			  if (isShowRefreshImg()) {
	              showWaringViewLeftImg();
	            }
		  }
		return super.onRequestEnd(request, e);
	 }

	@Override
	public void requestRefreshData() {
		// Request 3844 with argument 0 is queued ahead of the base class refresh.
		loadOlderAfter(3844, 0);
		super.requestRefreshData();
	}

    private BroadcastReceiver refreshReceiver;
    private void registerRefreshReceiver()
    {
        refreshReceiver = new MyGuildReceiver(this);
        IntentFilter filter = new IntentFilter();
        // Any "MY_GUILD" broadcast reaches MyGuildReceiver, which holds this activity.
        filter.addAction("MY_GUILD");
        filter.addCategory("android.intent.category.EMBED");
        registerReceiver(refreshReceiver, filter);
    }
    
}
