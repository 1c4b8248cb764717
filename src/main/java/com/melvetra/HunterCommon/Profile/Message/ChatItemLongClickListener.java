/*
 * Long-pressing a list row asks the activity to show its delete dialog for that row's chat, and
 * the long click is reported as handled.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.view.View;
import android.widget.AdapterView;

import th.ellazo.service2.dto.MessageDto;

/**
 * 单条消息触摸监听器
 */
class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener{
@Override
public boolean onItemLongClick(AdapterView<?>  parent, View view, int position, long id) {
	// Positions below 2 open nothing; position p uses getItems() index p - 2, so position 5 uses
	// item 3.
	if (position >= 2)
	       activity.showDeleteDialog(activity.getItems().get(position - 2).chatId);
	return true;
};
final MessageListActivity activity;
ChatItemLongClickListener(MessageListActivity a){
	this.activity=a;
}
}
