/*
 * Finishes the member picker with no enter animation and the hide_from_top_bottom exit animation,
 * set right after finish so it applies to this transition.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

import com.melvetra.HunterCommon.R;

/**
 * 选择群聊成员页面关闭按钮点击事件监听器
 */
class SelectMemberCloseListener implements View.OnClickListener {final SelectMemberActivity activity;SelectMemberCloseListener(SelectMemberActivity p1){activity=p1;}
			@Override
			public void onClick(View arg0) {
				activity.finish();
				activity.overridePendingTransition(0, R.anim.hide_from_top_bottom);
			}
}
