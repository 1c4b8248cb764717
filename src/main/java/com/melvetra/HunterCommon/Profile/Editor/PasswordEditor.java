/*
 * Changes the account password. Three fields for the old, new and confirmed password enable the
 * confirm button once all are filled, and a click validates them and queues a server request. On
 * success the stored credentials are updated with the new password before the screen closes. The
 * fields are read again in onRequest and onRequestEnd, so the values sent and saved are the
 * trimmed field contents at those moments.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DialogHelper;

public class PasswordEditor extends ServerRequestActivity implements TextWatcher, View.OnClickListener {
	EditText oldPwdEdit;
	EditText confirmPwdEdit;
	EditText newPwdEdit;
	Button confirmButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_password_popup_dial);

		confirmButton = (Button) this.findViewById(R.id.right);
		confirmButton.setOnClickListener(this);

		newPwdEdit = (EditText) this.findViewById(R.id.new_pwd);
		confirmPwdEdit = (EditText) this.findViewById(R.id.new_pwd_confirm);
		oldPwdEdit = (EditText) this.findViewById(R.id.old_password);

		newPwdEdit.addTextChangedListener(this);
		confirmPwdEdit.addTextChangedListener(this);
		oldPwdEdit.addTextChangedListener(this);

		// 监听关闭按钮
		Button closeBtn = (Button) this.findViewById(R.id.left);
		closeBtn.setOnClickListener(new PasswordCloseListener(this));

		// Opens with the keyboard shown so the user can type straight away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The new and confirm entries must match after trimming, and the new one must have at least 6
	 * characters. For example, abc12 in both fields shows the wrong-length dialog and focuses the
	 * new field.
	 */
	private boolean isInputValid() {
		boolean isInputValid = false;
		String newPassword = newPwdEdit.getText().toString().trim();
		String confirmPassword = confirmPwdEdit.getText().toString().trim();
		if (newPassword.compareTo(confirmPassword) != 0) {
			newPwdEdit.requestFocus();
			DialogHelper.showResourceConfirm(this, R.string.modify_failed, R.string.regist_pwd_not_match);
		} else if (newPassword.length() < 6) {
			newPwdEdit.requestFocus();
			DialogHelper.showResourceConfirm(this, R.string.modify_failed, R.string.regist_pwd_wrong_length);
		} else if (oldPwdEdit.getText().toString().trim().length() < 0) {
			oldPwdEdit.requestFocus();
			DialogHelper.showResourceConfirm(this, R.string.modify_failed, R.string.regist_pwd_wrong_length);
		} else {
			isInputValid = true;
		}
		return isInputValid;
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isCheck) {
	}

	@Override
	public void requestRefreshData() {
	}

	/**
	 * Ignores the request object and sends the trimmed old and new passwords; the call's return
	 * value is not stored.
	 */
	@Override
	protected boolean onRequest(ServerRequest req) {
		ServerErrorHandler.getPlayerWs().updatePassword(oldPwdEdit.getText().toString().trim(),
				newPwdEdit.getText().toString().trim());
		return true;
	}

	/**
	 * On success, rewrites the saved account with the stored username and the new trimmed password
	 * when saved credentials exist, then closes either way. On error the screen stays open.
	 */
	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception error) {
		super.onRequestEnd(req, error);

		if (error == null) {
			Object object = AppPrefs.loadCredentials(this);

			if (object != null && object instanceof Credentials) {
				Credentials credentials = (Credentials) object;

				String username = credentials.getUsername();

				AppPrefs.saveAccount(this, new Credentials(username, newPwdEdit.getText().toString().trim()));
			}
			finish();
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		if (isInputValid()) {
			// Uses request id 0; onRequest does not distinguish ids.
			putNewRequest(0, 0);
		}
	}

	/**
	 * Enables the confirm button and swaps its background only while all three trimmed fields are
	 * non-empty. Before any text changes, the button keeps the state the layout gives it.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (newPwdEdit.getText().toString().trim().length() != 0 &&
				confirmPwdEdit.getText().toString().trim().length() != 0 &&
				oldPwdEdit.getText().toString().trim().length() != 0) {
			confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_now_login_selector1));
			confirmButton.setEnabled(true);
		} else {
			confirmButton.setBackground(getResources().getDrawable(R.drawable.login_now_un_click));
			confirmButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
