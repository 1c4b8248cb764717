package com.melvetra.HunterCommon.Activities;

import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.CommentListActivity;

import th.ellazo.service2.dto.enums.DtoCommentTargetType;

public class ActivitiesCommentActivty extends CommentListActivity
{


	/**
	 * 重写方法获取request请求参数
	 */
	@Override
	protected Object getRequestParam(ServerRequest request) {
		// request.result must hold a String. Any other type fails the cast with
		// ClassCastException. Comments are listed for target type Activity.
		return ServerErrorHandler.getCommentService().listComments(
				DtoCommentTargetType.Activity,
				getRequestId(),
				(String)request.result);

	}

}
