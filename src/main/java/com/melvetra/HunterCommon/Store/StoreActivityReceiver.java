/*
 * Reacts to broadcasts for StoreActivity, picking a branch from the "_sub_view" extra and writing
 * straight into the activity's fields and views. A signText key updates signedIn and swaps the
 * right button's background. A replyText key parses a GuildNewsDto from JSON and builds the tab
 * frame from its bottomTab list. Each branch reads its payload from the extra named by that same
 * key.
 */
package com.melvetra.HunterCommon.Store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.melvetra.HunterCommon.Guild.GuildSigninActivity;
import com.melvetra.HunterCommon.R;

import th.ellazo.service2.dto.GuildNewsDto;

class StoreActivityReceiver extends BroadcastReceiver {
	final StoreActivity activity;

	StoreActivityReceiver(StoreActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Extras and the _sub_view string must be present; a key matching neither branch changes
		// nothing.
		String key = intent.getExtras().getString("_sub_view");
		Log.d("GuildActivity", "receive key=" + key);
		if (key.equals(activity.signText)) {// 签到
			// A missing boolean counts as not signed in.
			activity.signedIn = intent.getExtras().getBoolean(
					activity.signText, false);
			if (activity.signedIn) {
				activity.rightButton
						.setBackgroundResource(R.drawable.message_detail_title_right_top_selector);
			} else {
				activity.rightButton
						.setBackgroundResource(R.drawable.btn_guild_sign_selector);
			}
		} else if (key.equals(activity.replyText)) {
			// 获取门店信息
			activity.guildNews = new com.google.gson.Gson().fromJson(
					intent.getExtras().getString(activity.replyText),
					GuildNewsDto.class);
			// 初始化标签
			activity.tabHost = activity.getTabHost();
			// 设置门店分组
			activity.selectedPhotos = activity.guildNews.bottomTab;
			activity.guildUrl = activity.guildNews.viewUri;
			// A null bottomTab skips all tab work, leaving the frame and radios unchanged; an
			// empty list hides the whole frame.
			if (activity.selectedPhotos != null) {
				if (activity.selectedPhotos.size() == 0) {
					// 全部按钮隐藏，动态栏隐藏
					activity.tabFrame.setVisibility(View.GONE);
				} else {
					activity.tabFrame.setVisibility(View.VISIBLE);
					// Membership is tested by exact string, and the comment tab is always added
					// before the sign tab. Example: a bottomTab of [CheckIn] shows the frame,
					// hides commentRadio and adds only radio_sign.
					if (activity.selectedPhotos.indexOf("Post") != -1) {
						activity.commentRadio.setVisibility(View.VISIBLE);
						// 添加子标签
						Intent commentIntent = new Intent(activity,
								StoreCommentActivity.class);
						commentIntent.putExtra("_id", activity.guildId);
						commentIntent.putExtra("_name", activity.guildName);
						activity.tabSpec = activity.tabHost
								.newTabSpec("radio_comment")
								.setIndicator("")
								.setContent(commentIntent);
						activity.tabHost.addTab(activity.tabSpec);
					} else {
						activity.commentRadio.setVisibility(View.GONE);
					}

					if (activity.selectedPhotos.indexOf("CheckIn") != -1) {
						activity.signRadio.setVisibility(View.VISIBLE);
						// 添加子标签
						Intent signIntent = new Intent().setClass(activity,
								GuildSigninActivity.class);
						// The sign tab receives signText, the same key the first branch matches
						// against _sub_view.
						signIntent.putExtra(StoreActivity.GUILD_SIGN_KEY,
								activity.signText);
						signIntent.putExtra("_id", activity.guildId);
						activity.tabSpec = activity.tabHost
								.newTabSpec("radio_sign")
								.setIndicator("")
								.setContent(signIntent);
						activity.tabHost.addTab(activity.tabSpec);
					} else {
						activity.signRadio.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
