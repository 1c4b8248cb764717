/*
 * Broadcast receiver that feeds guild data into GuildActivity's fields, switching on the
 * "_sub_view" extra. A key equal to the owner's signKey only updates pendingFlag. A key equal to
 * urlKey parses the guild and news JSON with Gson, sets the title, and uses the news' bottom tab
 * names to decide which pages go into the owner's pageViews.
 */
package com.melvetra.HunterCommon.Guild;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.melvetra.HunterCommon.Store.StoreCommentActivity;

import th.ellazo.service2.dto.GuildDto;
import th.ellazo.service2.dto.GuildNewsDto;

class GuildDataReceiver extends BroadcastReceiver
{
    final GuildActivity owner;
    
    GuildDataReceiver(GuildActivity activity)
    {    
        super();
        this.owner = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent must carry extras with a "_sub_view" string, since both are dereferenced.
        // Keys matching neither field are ignored.
        String key = intent.getExtras().getString("_sub_view");
        Log.d("GuildActivity", "receive key=" + key);
        if (key.equals(owner.signKey)) {
            owner.pendingFlag = intent.getExtras().getBoolean(owner.signKey, false);
        } else if (key.equals(owner.urlKey)) {
            // The guild JSON sits under the static infoExtraKey, while the news JSON sits under
            // the value of urlKey itself.
            owner.guildDto = new Gson().fromJson(intent.getExtras().getString(GuildActivity.infoExtraKey), GuildDto.class);
            owner.titleText.setText(owner.guildDto.name);
            owner.newsDto = new Gson().fromJson(intent.getExtras().getString(owner.urlKey), GuildNewsDto.class);
            owner.tagList = owner.newsDto.bottomTab;
            owner.guildType = owner.newsDto.viewUri;
            if (owner.tagList != null) {
                // An empty tab list hides the whole tab bar, and a null list leaves tabs and pages
                // untouched.
                if (owner.tagList.size() == 0) {
                    owner.tabFrame.setVisibility(View.GONE);
                } else {
                    owner.tabFrame.setVisibility(View.VISIBLE);
                    // A "Post" tab shows the comment button and appends a comment page launched
                    // for this guild, passing the sign key on.
                    if (owner.tagList.indexOf("Post") != -1) {
                        owner.commentButton.setVisibility(View.VISIBLE);
                        Intent intent2 = new Intent(owner, StoreCommentActivity.class);
                        intent2.putExtra("_id", owner.guildId);
                        intent2.putExtra("_name", owner.guildName);
                        intent2.putExtra(GuildActivity.signExtraKey, owner.signKey);
                        owner.pageViews.add(owner.startTabActivity("radio_comment", intent2));
                    } else {
                        owner.commentButton.setVisibility(View.GONE);
                    }
                    if (owner.tagList.indexOf("CheckIn") != -1) {
                    	Intent intent2 = new Intent().setClass(owner, GuildSigninActivity.class);
                        intent2.putExtra(GuildActivity.signExtraKey, owner.signKey);
                        intent2.putExtra("_id", owner.guildId);
                    }
                    owner.tagList.indexOf("CheckIn");
                }
                // Both branches act alike: with more than three pages, for example four, the last
                // is removed to leave three. The pager then gets a new adapter so it sees the
                // changed list.
                if (owner.pageViews.size() != 0) {
                    if (owner.guildDto != null) {
                        if (owner.pageViews.size() > 3) {
                            owner.pageViews.remove(owner.pageViews.size() - 1);
                            owner.viewPager.setAdapter(owner.new PageListAdapter(owner.pageViews));
                        }
                    } else if (owner.pageViews.size() > 3) {
                        owner.pageViews.remove(owner.pageViews.size() - 1);
                        owner.viewPager.setAdapter(owner.new PageListAdapter(owner.pageViews));
                    }
                }
            }
        }
    }
}
