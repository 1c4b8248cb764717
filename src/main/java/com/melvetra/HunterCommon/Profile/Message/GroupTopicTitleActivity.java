/*
 * Edit screen for a group chat's title. The field starts with the current name from the "sender"
 * extra, the clear button empties it, and the REQ_SAVE_TITLE request sends the trimmed text to the
 * server for the chat id from "_message_chat_id". On success the trimmed text is returned under
 * "sender" with RESULT_OK, which GroupMessageInfoActivity reads as the new group name.
 */
package com.melvetra.HunterCommon.Profile.Message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import th.ellazo.service2.CityConfig;

public class GroupTopicTitleActivity extends ServerRequestActivity  implements View.OnClickListener{
	
	private Button backButton;
	private Button rightButton;
	private TextView titleView;
	private Button clearButton;
	Button saveButton;
	private static final int REQ_SAVE_TITLE = 0;
	EditText titleEdit;
	private String chatId;
	private String sender;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_topic_title_info);
		chatId = this.getIntent().getStringExtra("_message_chat_id");
		sender = this.getIntent().getStringExtra("sender");
		
		titleEdit = (EditText)findViewById(R.id.group_name);
		titleEdit.setText(sender);
		
		//使用自定义顶部工具栏
		backButton = (Button)findViewById(R.id.main_title).findViewById(R.id.title_left);
		rightButton = (Button)findViewById(R.id.main_title).findViewById(R.id.right);
		rightButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new CancelTitleClickListener(this));
		titleView = (TextView)findViewById(R.id.main_title).findViewById(R.id.title_massage);
		titleView.setText(R.string.title_edit_group_message_title);
		clearButton = (Button)findViewById(R.id.btn_empty);
		clearButton.setOnClickListener(this);
		TextView commonTitle = (TextView)findViewById(R.id.tv_title);
		commonTitle.setText(R.string.title_edit_group_message_title);
		
        saveButton = (Button) findViewById(R.id.btn_right);
        saveButton.setText(R.string.group_title_save_ok);
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new SubmitTitleClickListener(this));
        
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
	}
	  
	 @Override
	protected boolean onRequest(ServerRequest request) {
		 switch(request.requestId){
			case REQ_SAVE_TITLE:
				// The title is read from the field when the request runs and trimmed, so "  Team "
				// is saved as "Team".
				CityConfig.getMessageGroup().setGroupTopic(chatId, titleEdit.getText().toString().trim());
				break;
		 }
		 
		return true;
	}
	 
	  @Override
	  protected boolean onRequestEnd(ServerRequest request, Exception error) {
		  super.onRequestEnd(request, error);
		  switch(request.requestId){
		  case REQ_SAVE_TITLE:
				  // On error the screen stays open with the typed text kept.
				  if (error != null) {
					  break;
				  }
				  Intent i = new Intent();				
				  // The field is read a second time here, so the returned name matches what was
				  // saved only if the text did not change while the request ran.
				  i.putExtra("sender", titleEdit.getText().toString().trim());
				  setResult(Activity.RESULT_OK, i);
				  finish();
			  break;
		  }
		  return true;
	  }

	@Override
	public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
		
	}
	
	@Override
	public void requestRefreshData() {
		// This screen loads nothing, so a refresh only hides the warning view.
		hideWarningView();		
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
		if(v.getId() == R.id.btn_empty){
			titleEdit.setText("");
		}
	}
}
