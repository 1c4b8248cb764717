/*
 * Edits the display name for the id passed in the _id extra, with the field prefilled from the
 * sender extra. The button starts a request that sends the new name through updateDisplayName. On
 * success, onRequestEnd sets the friends-list and message-list refresh flags, writes the name into
 * AppBasic's shared map under that id, and closes.
 */
package com.melvetra.HunterCommon.Profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.util.HashMap;

/**
 * 更改备注对话框
 */
public class MondityNameActivity extends ServerRequestActivity implements
		DialogInterface.OnClickListener, View.OnClickListener {

	EditText noteNameInput;
	private String originalName = null;
	private String targetId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_note_name);
		targetId = getIntent().getStringExtra("_id");
		originalName = getIntent().getStringExtra("sender");

		noteNameInput = (EditText) findViewById(R.id.note_name);
		if (originalName != null) {
			noteNameInput.setText(originalName);
		}
		findViewById(R.id.modity_button).setOnClickListener(this);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// When there is text, the cursor moves after the last character so typing adds to the end.
		if (noteNameInput.length() != 0) {
			noteNameInput.setSelection(noteNameInput.length()); // 光标移到文字输入框text的最后一位

		}

	}


	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {

	}

	@Override
	public void requestRefreshData() {

	}

	@Override
	public void onClick(View v) {
		putNewRequest(0, 0);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.setResult(RESULT_OK);
		finish();
	}

	/**
	 * 服务器网络请求操作函数
	 */
	@Override
	protected boolean onRequest(ServerRequest request) {
		ServerErrorHandler.getPlayerWs().updateDisplayName(//
				targetId, //
				noteNameInput.getText().toString()//
		);
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		super.onRequestEnd(request, e);

		if (e == null) {
			AppPrefs.putInfo(this, "enableRefreshFriendsList", "true");
			AppPrefs.putInfo(this, "enableRefreshMessageList", "true");

			// The shared map is updated only when an id was passed in; a null id skips this step.
			if (targetId != null) {
				HashMap<String, Object> map = (HashMap<String, Object>) AppBasic
						.getSharedParams();
				map.put(targetId, noteNameInput.getText().toString());
			}
			finish();

		}
		return true;
	}

	@Override
	public void requestRefreshUI() {

	}

}
