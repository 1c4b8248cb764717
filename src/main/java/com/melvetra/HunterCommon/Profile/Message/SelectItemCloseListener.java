/*
 * Finishes SelectItemListActivity without setting any result here.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;

/**
 * 选择物品列表取消按钮点击事件监听器
 */
class SelectItemCloseListener implements View.OnClickListener{final SelectItemListActivity activity;SelectItemCloseListener(SelectItemListActivity a){activity=a;}
			@Override
			public void onClick(View arg0) {
				//关闭列表
				activity.finish();
			}
}
