/*
 * On each pull-to-refresh callback, copies the result of pullRefreshScroll.t() into the activity's
 * isVisible flag, ignoring the callback's arguments.
 */
package com.melvetra.HunterCommon.Profile.Message;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melvetra.HunterCommon.Widget.RLHorizontalScrollView;

/**
 * 聊天室ScrollView下拉刷新监听器
 */
class ChatRoomRefreshListener implements PullToRefreshBase.d_2<RLHorizontalScrollView>{
	final ChatRoomListActivity activity;
	
		ChatRoomRefreshListener(ChatRoomListActivity a){
			this.activity=a;
		}
			@Override
			public void a(
					PullToRefreshBase<RLHorizontalScrollView> paramPullToRefreshBase,
					PullToRefreshBase.j state, PullToRefreshBase.b_2 mode) {
		       //看是否需要刷新
				activity.isVisible = activity.pullRefreshScroll.t();
			}
    
	}
