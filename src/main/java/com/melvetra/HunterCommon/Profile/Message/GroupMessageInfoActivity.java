/*
 * Group chat info screen: shows the member grid and lets the user rename the group, leave it, or
 * remove members. Work goes through ServerRequestActivity: putNewRequest queues a request id,
 * onRequest makes the server call and edits members, and onRequestEnd updates the grid and name.
 * The members list is shared with MemberListAdapter and gets an "add" entry, plus a "delete" entry
 * for an admin, appended after each load or removal. The group name is held in sender: it comes
 * from the intent, is replaced by GroupTopicTitleActivity's result, and goes back to the caller
 * with result code 8 on Back.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.MessageDto;
import th.ellazo.service2.CityConfig;

public class GroupMessageInfoActivity extends ServerRequestActivity  implements View.OnClickListener { 
	private Button backButton;
	private Button rightButton;
	private Button quitButton;
	private TextView titleView;
	
	private TextView groupNameView;
	private Button groupNameButton;
	
	private static final int REQ_LOAD = 0;
	private static final int REQ_QUIT = 1;
	private static final int REQ_REMOVE = 2;
	
	/**
	 * Static, so it is shared by every instance; refreshMemberList sets it to false after each
	 * rebuild.
	 */
	public static boolean needRefresh = false;
	List<MessageDto> members;
	String chatId;
	String sender;
	GridView friendsGrid;
	MemberListAdapter memberAdapter = null;
	
	/**
	 * -1 means no member is chosen; REQ_REMOVE does nothing while it is negative.
	 */
	int selectedIndex = -1;
	
	boolean isAdmin = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_message_info);
		
		chatId = getIntent().getStringExtra("_message_chat_id");
		sender = getIntent().getStringExtra("sender");
		quitButton = (Button)findViewById(R.id.receive);
		quitButton.setText(R.string.btn_group_message_quit);
		quitButton.setOnClickListener(this);

		//使用自定义顶部工具栏
        backButton = (Button) findViewById(R.id.main_title).findViewById(R.id.title_left);
        backButton.setOnClickListener(new ReturnSenderClickListener(this));
    			
        titleView = (TextView) this.findViewById(R.id.main_title).findViewById(R.id.title_massage);
		titleView.setText("群组信息");
		
		rightButton =(Button) findViewById(R.id.main_title).findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		
		groupNameButton = (Button)  findViewById(R.id.btn_group_name);
		groupNameButton.setOnClickListener(this);
		
		groupNameView = (TextView) findViewById(R.id.group_name);
		groupNameView.setOnClickListener(this);
		
		members = new ArrayList<MessageDto>();
		friendsGrid = (GridView)findViewById(R.id.friends_icons);
		// The adapter wraps the members list itself, so edits to the list are what the grid shows
		// once it is given the adapter in onRequestEnd.
		memberAdapter = new MemberListAdapter(this, members);
		
		LinearLayout gridViewLayout = (LinearLayout)findViewById(R.id.gridViewLayout);
		gridViewLayout.setOnClickListener(new RefreshListClickListener(this));
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		switch(request.requestId){
		case REQ_LOAD:
			members.clear();
			// Load replaces the whole list with the server's current members for chatId; the
			// removal cases below edit it in place.
			members.addAll(CityConfig.getMessageGroup().getGroupMessages(chatId));
			break;
		case REQ_QUIT:
			CityConfig.getMessageGroup().quitGroup(chatId);
			break;
		case REQ_REMOVE:
			if(selectedIndex>=0){
				// The server removal reads the id at selectedIndex before the local entry is
				// removed, so the index still points at the chosen member.
				CityConfig.getMessageGroup().removeGroupMembers(chatId, new String[] {members.get(selectedIndex).receiverId});
				members.remove(selectedIndex);
			}
			break;
		// Here request.result carries the receiver id; the first matching local entry is dropped,
		// then the server removal is sent with that id.
		case REQ_REMOVE_BY_ID:
			for(int i=0;i<members.size();i++){
				if(members.get(i).receiverId.equals(request.result)){
					members.remove(i);
					break;
				}
			}
			CityConfig.getMessageGroup().removeGroupMembers(chatId, new String[] {(String)request.result});
			break;
		}
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		super.onRequestEnd(request, error);
		switch(request.requestId){
		case REQ_LOAD:
		case REQ_REMOVE_BY_ID:
		case REQ_REMOVE: {
			refreshMemberList();
			friendsGrid.setAdapter(memberAdapter);
			groupNameView.setText(sender);
			break;
		}
		case REQ_QUIT:
			if (error != null) {
				break;
			}
			// Reached only on success: returns result code 9, sets
			// ServerErrorHandler.chatListChanged and closes; on error the screen stays open.
			setResult(9, null);
			ServerErrorHandler.chatListChanged = true;
			finish();
			break;
		}
		return true;
	}
	
	final void refreshMemberList(){
		// isAdmin becomes true only if some member is both admin and the current user, and with a
		// null or empty list it keeps its previous value. For example, with [me, not admin] then
		// [other, admin], the loop sets false twice.
		if(members != null && members.size() > 0){			
			for (int i=0; i<members.size(); i++){
				if (members.get(i).isAdmin && members.get(i).isMe){
					isAdmin = true;
					break;
				}
				else {
					isAdmin = false;
				}
			}
		}
		
		//加号		
		MessageDto check = new MessageDto();
		// The "add" entry is appended after the real members, and the "delete" entry after it only
		// for an admin.
		check.id = "add";
		members.add(check);
		
		//减号
		if (isAdmin){
			MessageDto uncheck = new MessageDto();
			uncheck.id = "delete";
			members.add(uncheck);
		}
		needRefresh = false;
		friendsGrid.setOnItemClickListener(new MemberItemClickListener(this));
	}
	
	public static final int REQ_REMOVE_BY_ID = 3;
	@Override
	public void onClick(DialogInterface dialog, int requestId, boolean result) {
	}
	
	@Override
	public void requestRefreshData() {
		hideWarningView();
		// Members are fetched only through this call; onCreate queues no load.
		putNewRequest(REQ_LOAD, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void requestRefreshUI() {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.receive){
			DialogHelper.showCustomButtonsDialog(this, getResources().getString(R.string.btn_group_message_quit)
					,getResources().getString(R.string.group_message_quit_info),
					getResources().getString(android.R.string.ok), new ConfirmRequestDialogListener(this),
					getResources().getString(android.R.string.cancel), null, null);
		}
		else if(v.getId() == R.id.btn_group_name || v.getId() == R.id.group_name ){
			Intent i = new Intent(this,GroupTopicTitleActivity.class);
			i.putExtra("_message_chat_id", chatId);
			i.putExtra("sender", sender);
			startActivityForResult(i, 1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned data replaces sender, whatever the request or result code; the name view
		// shows it after the next load or removal finishes.
		if(data != null){
			sender = data.getStringExtra("sender");
		}
	}
	
	public void onBackPressed() {
		final Intent i = new Intent();
		i.putExtra("sender", sender);
		// Result code 8 carries the possibly renamed group name back to the caller.
		setResult(8, i);
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			final Intent i = new Intent();
			i.putExtra("sender", sender);
			setResult(8, i);
		}
		return super.onKeyDown(keyCode, event);
	}
}
