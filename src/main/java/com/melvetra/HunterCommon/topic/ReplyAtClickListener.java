/*
 * Prefills the reply box with an @mention of the tapped reply's author, opening the keyboard and
 * placing the cursor after the mention; the adapter's context must be a ReplyListActivity.
 */
package com.melvetra.HunterCommon.topic;

import android.view.View;

import th.ellazo.service2.dto.CommentReplyDto;

class ReplyAtClickListener implements View.OnClickListener {

	private final int position;
	final ReplyListAdapter adapter;
	
	ReplyAtClickListener(ReplyListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		CommentReplyDto commentDto = adapter.getItem(position);
		// Rows without a nickname are ignored. For nickName "Ann" the text becomes "@Ann " (5
		// chars), and selection 3 + 2 puts the cursor at its end.
		if (commentDto.nickName != null) {
			adapter.toggleKeyboard();
			((ReplyListActivity) adapter.context).initHeader().requestFocus();
			((ReplyListActivity) adapter.context).initHeader().setText("");
			((ReplyListActivity) adapter.context).initHeader().setText("@" + commentDto.nickName + " "); 
			((ReplyListActivity) adapter.context).initHeader().setSelection(commentDto.nickName.length() + 2);
		}
		
	};
}
