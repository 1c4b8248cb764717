package com.melvetra.HunterCommon.Activities;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.CommentListActivity;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PostbarDto;

public class ActivitiesCommentActivty extends CommentListActivity
{


	/**
	 * 重写方法获取request请求参数
	 */
	@Override
	protected Object getRequestParam(ServerRequest request) {
		// request.result must hold a String. Any other type fails the cast with
		// ClassCastException. The activity's posts are listed, newest first, as a store's are.
		PageDto<PostbarDto> page = new PageDto<PostbarDto>();
		page.records = CityConfig.getPostbar().listPosts(getRequestId(), 0, 0, (String) request.result);
		return page;

	}

}
