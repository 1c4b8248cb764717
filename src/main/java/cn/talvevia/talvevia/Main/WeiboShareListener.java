/*
 * Passed as the post listener of a Weibo share. Only a() reacts, picking the dialog's message from
 * the status and using the activity as the dialog's callback; r() does nothing.
 */
package cn.talvevia.talvevia.Main;

import cn.talvevia.talvevia.R;

import com.melvetra.HunterCommon.util.DialogHelper;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * Reports the end of the Weibo share as a dialog; its button closes the share screen through
 * ShareMessageActivity.onClick.
 */
class WeiboShareListener implements SnsPostListener {
	final ShareMessageActivity activity;

	WeiboShareListener(ShareMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void r() {
	}

	/**
	 * Status 200 is a finished share; any other status is a failure.
	 */
	@Override
	public void a(g platform, int status, m entity) {
		// For example, status 200 shows share_to_weibo_success, and 400 or 500 shows using_faile.
		DialogHelper.showCallbackConfirm(activity, activity.getString(R.string.share_to_weibo),
				activity.getString(status == 200 ? R.string.share_to_weibo_success : R.string.using_faile),
				false, activity);
	}
}
