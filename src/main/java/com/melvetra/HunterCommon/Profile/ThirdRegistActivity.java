/*
 * Registration form for users who signed in through Sina Weibo or QQ. Creating the screen wires
 * the inputs and buttons, then queues request 0. onRequest fetches that provider's profile for
 * request 0, and onRequestEnd uses it to prefill nickname, avatar and gender. Submit validates the
 * fields and queues request 1 with a register form. The server reply stores the new user id and
 * shows a dialog with a ThirdRegistConfirmListener. finishRegistration saves the login, clears the
 * launcher flags and opens the next screen. The provider is chosen throughout by comparing
 * AppBasic.nickname against ShareChannel names.
 */
package com.melvetra.HunterCommon.Profile;

import General.View.RectImageView;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.QQUserInfoDto;
import com.melvetra.HunterCommon.Json.SinaTokenInfoDto;
import com.melvetra.HunterCommon.Json.SinaUserInfoDto;
import com.melvetra.HunterCommon.Profile.More.MoreInfoAcitivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestWithTakePhotoActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.oauth.SnsApiClient;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.io.File;
import java.util.regex.Pattern;

import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;

public class ThirdRegistActivity extends RequestWithTakePhotoActivity
		implements View.OnClickListener {
	private EditText nicknameInput;
	private EditText emailInput;
	private EditText passwordInput;
	private ImageView femaleIcon, maleIcon;
	private View femaleLayout, maleLayout;
	private Button leftButton, rightButton;
	private TextView titleInfo;
	private CheckBox dealCheck;
	private TextView dealText;
	private Button passwordStateButton;
	/**
	 * Whether the password shows as plain text; it starts false and the password-state button
	 * flips it.
	 */
	private boolean passwordVisible = false;
	/**
	 * Passed to putNewRequest; their values 0 and 1 match the request cases that onRequest and
	 * onRequestEnd switch on.
	 */
	private final int statusNone = 0;
	private final int statusPending = 1;
	Button clearNicknameButton, clearEmailButton, clearPasswordButton;
	/**
	 * Provider data filled by request 0. In request 1, sinaToken gates the Sina branch and qqUser
	 * the QQ branch, so a failed lookup leaves the form unsent.
	 */
	SinaTokenInfoDto sinaToken;
	QQUserInfoDto qqUser;
	SinaUserInfoDto sinaUser;
	/**
	 * File in the external cache directory where the cropped avatar is written and later read back
	 * for upload.
	 */
	private final static String AVATAR_FILE_NAME = "userAvater.png";
	private RectImageView avatarImage;
	private LinearLayout genderLayout;
	private String userId;
	/**
	 * Set once a photo is picked; it decides whether submit uploads the cache file or the Sina
	 * profile picture.
	 */
	private boolean avatarChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_regist);
		genderLayout = (LinearLayout) findViewById(R.id.gender_layout);
		dealCheck = (CheckBox) findViewById(R.id.user_deal_check);
		dealText = (TextView) findViewById(R.id.user_deal);
		dealText.setOnClickListener(this);
		nicknameInput = (EditText) findViewById(R.id.et_nickname);
		emailInput = (EditText) findViewById(R.id.et_email);
		passwordInput = (EditText) findViewById(R.id.et_password);
		clearNicknameButton = (Button) findViewById(R.id.btn_empty_nickname);
		clearNicknameButton.setOnClickListener(this);
		clearEmailButton = (Button) findViewById(R.id.btn_empty_email);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton = (Button) findViewById(R.id.btn_empty_password);
		clearPasswordButton.setOnClickListener(this);

		femaleIcon = (ImageView) findViewById(R.id.iv_switch_cursor_true);
		femaleIcon.setOnClickListener(this);
		maleIcon = (ImageView) findViewById(R.id.iv_switch_cursor_false);
		maleIcon.setOnClickListener(this);
		femaleLayout = findViewById(R.id.layout_true);
		femaleLayout.setOnClickListener(this);
		maleLayout = findViewById(R.id.layout_false);
		maleLayout.setOnClickListener(this);

		nicknameInput.setOnFocusChangeListener(new ThirdRegistNicknameFocusListener(
				this));
		bindTextWatchers();
		emailInput.setOnFocusChangeListener(new ThirdRegistEmailFocusListener(this));
		passwordInput.setOnFocusChangeListener(new ThirdRegistPasswordFocusListener(
				this));
		dealCheck.setOnCheckedChangeListener(new ThirdRegistCheckListener(this));
		avatarImage = (RectImageView) findViewById(R.id.user_avatar);
		avatarImage.setOnClickListener(this);
		titleInfo = (TextView) findViewById(R.id.title_info);
		passwordStateButton = (Button) findViewById(R.id.btn_password_state);
		passwordStateButton.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btn_Right);
		rightButton.setOnClickListener(this);

		// Request 0 prefills the form, so it is queued only after every view it fills has been
		// looked up.
		putNewRequest(statusNone, statusNone);
	}

	@Override
	public void onClick(View view) {
		// Switches between plain and masked password text and swaps the button's drawable to
		// match, then puts the cursor back at the end of the text.
		if (view.getId() == R.id.btn_password_state) {
			if (!passwordVisible) {
				passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				passwordStateButton
						.setBackgroundResource(R.drawable.hidden_password_selector);
			} else {
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				passwordStateButton
						.setBackgroundResource(R.drawable.view_password_selector);
			}
			passwordVisible = !passwordVisible;
			passwordInput.setSelection(passwordInput.getText().length());
			passwordInput.postInvalidate();
		} else if (view.getId() == R.id.btn_left) {
			finish();
		} else if (view.getId() == R.id.btn_Right) {
			// The checks short-circuit in order, so only the first failing check writes its
			// message to the title line.
			if (validateNickname(nicknameInput.getText().toString())
					&& validateEmail(emailInput.getText().toString())
					&& validatePassword()
					&& checkDealAccepted()) {

				PlayerWs.RegisterForm form = new PlayerWs.RegisterForm();
				// Only the password is trimmed; nickname and email are sent exactly as typed.
				form.password = passwordInput.getText().toString().trim();
				form.nickname = nicknameInput.getText().toString();
				form.email = emailInput.getText().toString();
				// A photo picked on this screen wins. Otherwise the Sina profile picture from the
				// image loader's disk cache is used, and for QQ no file is chosen. The file is
				// attached only if it exists.
				File file = null;
				if (avatarChanged) {
					file = new File(getExternalCacheDir() + "/"
							+ AVATAR_FILE_NAME);
				} else {
					if (sinaUser != null)
						file = imageLoader.getDiscCache().get(
								sinaUser.getProfile_image_url());
				}
				if (file != null && file.exists()) {
					form.avatar = file;
				}

				// Gender is read from which marker icon is visible; the icons hold this screen's
				// only gender state.
				if (femaleIcon.getVisibility() == View.VISIBLE) {
					form.sex = "Female";
				} else {
					form.sex = "Male";
				}
				putNewRequest(statusNone, statusPending, form);

			}

		} else if (view.getId() == R.id.btn_empty_nickname) {
			nicknameInput.setText("");
		} else if (view.getId() == R.id.btn_empty_email) {
			emailInput.setText("");
		} else if (view.getId() == R.id.btn_empty_password) {
			passwordInput.setText("");
		} else if (view.getId() == R.id.user_deal) {
			Intent intent = new Intent(this, MoreInfoAcitivity.class);
			intent.putExtra("_type", 1);
			startActivity(intent);
		} else if (view.getId() == R.id.user_avatar) {
			showSelectDialog();
		} else if (view.getId() == R.id.layout_true) {
			femaleIcon.setVisibility(View.VISIBLE);
			maleIcon.setVisibility(View.GONE);
		} else if (view.getId() == R.id.layout_false) {
			femaleIcon.setVisibility(View.GONE);
			maleIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Overrides the multi-choice dialog callback with no action.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		// Case 0 loads provider data. For Sina it looks up a token by the stored user id and
		// fetches the user info only if a token came back. For QQ it fetches the user info by user
		// id and avatar URL.
		switch (request.requestId) {
		case 0:
			if (ShareChannel.SinaWeibo.name().equals(AppBasic.nickname)) {
				sinaToken = new SnsApiClient().requestTokenInfo(AppBasic.userId);
				if (sinaToken != null) {
					sinaUser = new SnsApiClient().requestUserInfo(
							AppBasic.userId, sinaToken.getUid());
				}
			} else if (ShareChannel.QQ.name().equals(AppBasic.nickname)) {
				qqUser = new SnsApiClient().requestQqUserInfo("YOUR_QQ_APP_ID",
						AppBasic.userId, AppBasic.avatarUrl);
			}
			break;
		case 1:
			// Case 1 replaces request.result, the submitted RegisterForm, with the server reply.
			// When the provider data is missing, the form stays in request.result and onRequestEnd
			// skips it.
			if (ShareChannel.SinaWeibo.name().equals(AppBasic.nickname)) {
				if (sinaToken != null) {
					request.result = ServerErrorHandler
							.getPlayerWs()
							.register((PlayerWs.RegisterForm) request.result,
									DeviceInfo.collectClientInfo(this),
									"SinaWeibo", sinaToken.getUid());
				}
			} else if (ShareChannel.QQ.name().equals(AppBasic.nickname)) {
				if (qqUser != null) {
					request.result = ServerErrorHandler
							.getPlayerWs()
							.register((PlayerWs.RegisterForm) request.result,
									DeviceInfo.collectClientInfo(this),
									"QQ", AppBasic.avatarUrl);
				}
			}
			break;
		}

		return true;

	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception ex) {
		super.onRequestEnd(request, ex);
		switch (request.requestId) {
		case 0:
			// Prefills the form from whichever profile was fetched; if the fetch returned nothing,
			// the fields keep their current contents.
			if (ShareChannel.SinaWeibo.name().equals(AppBasic.nickname)) {
				if (sinaUser != null) {
					nicknameInput.setText(sinaUser.getScreen_name());
					nicknameInput
							.setSelection(nicknameInput.getText().length());
					if (sinaUser.getProfile_image_url() != null) {
						bindImage(avatarImage, sinaUser.getProfile_image_url());
					}
					// For Sina, gender "f" selects female and any other value selects male.
					if (sinaUser.getGender().equals("f")) {
						femaleIcon.setVisibility(View.VISIBLE);
						maleIcon.setVisibility(View.GONE);
					} else {
						femaleIcon.setVisibility(View.GONE);
						maleIcon.setVisibility(View.VISIBLE);
					}
				}
			} else if (ShareChannel.QQ.name().equals(AppBasic.nickname)) {
				if (qqUser != null) {
					nicknameInput.setText(qqUser.getNickname());
					nicknameInput
							.setSelection(nicknameInput.getText().length());
					if (qqUser.getFigureurl_qq_2() != null) {
						bindImage(avatarImage, qqUser.getFigureurl_qq_2());
					}
					// QQ is tested the other way round: only the literal "男" selects male, and any
					// other value selects female.
					if (qqUser.getGender().equals("男")) {
						femaleIcon.setVisibility(View.GONE);
						maleIcon.setVisibility(View.VISIBLE);
					} else {
						femaleIcon.setVisibility(View.VISIBLE);
						maleIcon.setVisibility(View.GONE);
					}
				}
			}
			break;
		case 1:
			// Errors, and results that are still the unsent form, are ignored, so no dialog
			// appears.
			if (ex != null || !(request.result instanceof InfoDto))
				break;
			InfoDto info = ((InfoDto) request.result);
			// userId must be set here, because finishRegistration saves it. The player's nickname
			// is also copied into AppBasic.pushToken.
			userId = ((PlayerDto) info.data).id;
			AppBasic.pushToken = ((PlayerDto) info.data).nickname;
			DialogHelper.showResIdMessage(this, R.string.regist_title,
					info.info, new ThirdRegistConfirmListener(this));
			break;
		}
		return true;
	}

	/**
	 * Saves the stored user id as that channel's token and records the channel as the last login
	 * type, then marks the session valid and saves the new user id. It then sets each listed
	 * launcher flag to false and opens jump target 3. The _gotomessage flag, default false, is
	 * forwarded from the intent that started this screen. setResult runs before finish so the
	 * caller receives RESULT_OK.
	 */
	final void finishRegistration() {
		if (AppBasic.nickname.equals(ShareChannel.SinaWeibo.name())) {
			AppPrefs.putInfo(this, "sina_token", AppBasic.userId);
			AppPrefs.putInfo(this, "last_login_type",
					ShareChannel.SinaWeibo.name());
		} else if (AppBasic.nickname.equals(ShareChannel.QQ.name())) {

			AppPrefs.putInfo(this, "qq_token", AppBasic.userId);
			AppPrefs.putInfo(this, "last_login_type", ShareChannel.QQ.name());
		}
		ServerErrorHandler.setSessionValid(true);
		AppPrefs.setUserId(this, userId);
		setResult(RESULT_OK);
		AppPrefs.setLauncherFlag(this, "main_launcher_one", false);
		AppPrefs.setLauncherFlag(this, "main_launcher_two", false);
		AppPrefs.setLauncherFlag(this, "main_launcher_three", false);
		AppPrefs.setLauncherFlag(this, "egg_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "task_launcher", false);
		AppPrefs.setLauncherFlag(this, "task_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "treasure_launcher", false);
		AppPrefs.setLauncherFlag(this, "treasure_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "task_finsh_launcher", false);
		AppPrefs.setLauncherFlag(this, "egg_secend_info_launcher",
				false);
		AppPrefs.setLauncherFlag(this, "main_launcher_four", false);
		Intent intent = AppBasic.getInstance().getJumpIntent(3);
		intent.putExtra("_gotomessage",
				getIntent().getBooleanExtra("_gotomessage", false));
		startActivity(intent);
		finish();
	}

	@Override
	protected String getErrorTitle(ServerRequest failRequest) {

		return getResources().getString(R.string.server_request_title);

	}

	@Override
	protected void onBitmapReady(Bitmap bitmap) {
		// Replaces any URL-bound image with the cropped bitmap and saves the bitmap to the cache
		// file that submit uploads. avatarChanged makes submit prefer that file over the Sina
		// picture.
		unbingImage(avatarImage);
		avatarImage.setImageBitmap(bitmap);
		saveBitmap(bitmap, new File(getExternalCacheDir() + "/"
				+ AVATAR_FILE_NAME));
		avatarChanged = true;
	}

	@Override
	protected void onUriReady(Uri uri) {
	}

	/**
	 * Crop settings for the picked photo: a 1:1 aspect ratio and a 180 by 180 output.
	 */
	@Override
	protected int getAspectX() {
		return 1;
	}

	@Override
	protected int getAspectY() {
		return 1;
	}

	@Override
	protected int getOutputX() {
		return 180;
	}

	@Override
	protected int getOutputY() {
		return 180;
	}

	@Override
	public void requestRefreshData() {
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

	/**
	 * Runs three Utility checks in order and stops at the first failure, showing that check's
	 * message. Success puts the hint text back.
	 */
	private boolean validateNickname(String s) {
		if (!Utility.isValidNickname(s)) {
			showError(R.string.regist_nick_name_wrong_space);
			return false;
		}
		if (!Utility.isNickNameLengthValid(mContext, s)) {
			showError(R.string.regist_nick_name_wrong_length);
			return false;
		} else if (!Utility.isNotAllDigits(s)) {
			showError(R.string.regist_nick_name_is_no);
			return false;
		}
		showHint(R.string.title_info_regist);
		return true;
	}

	private boolean validateEmail(String email) {
		if (email.trim().length() == 0) {
			showError(R.string.regist_email_wrong_empty);
			return false;
		} else if (!Pattern
				.compile(
						"^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
				.matcher(email).find()) {
			showError(R.string.regist_email_wrong_format);
			return false;
		}
		showHint(R.string.title_info_regist);
		return true;
	}

	/**
	 * Accepts a trimmed length of 6 to 10 characters, and empty or out-of-range input shows the
	 * same message. For example, "abc" (3) fails and "abcdef" (6) passes.
	 */
	private boolean validatePassword() {
		String password = passwordInput.getText().toString().trim();
		if (password.length() == 0) {
			showError(R.string.regist_pwd_wrong_length);
			return false;
		} else if (password.length() > 0
				&& (password.length() < 6 || password.length() > 10)) {
			showError(R.string.regist_pwd_wrong_length);
			return false;
		}
		showHint(R.string.title_info_regist);
		return true;
	}

	private boolean checkDealAccepted() {
		if (dealCheck.isChecked()) {
			showHint(R.string.title_info_regist);
			return true;
		} else {
			showError(R.string.regist_deal);
			return false;
		}
	}

	/**
	 * Enables submit only when all four checks pass. Each check also rewrites the title line, so a
	 * call shows the first current error or the hint.
	 */
	public void updateSubmitState() {
		if (validateNickname(nicknameInput.getText().toString())
				&& validateEmail(emailInput.getText().toString())
				&& validatePassword() && checkDealAccepted()) {
			rightButton.setEnabled(true);
		} else {
			rightButton.setEnabled(false);
		}
	}

	/**
	 * showError and showHint write to the same title line and differ only in text color.
	 */
	private void showError(int resId) {
		titleInfo.setText(resId);
		titleInfo.setTextColor(Color.parseColor("#D9301B"));
	}

	private void showHint(int resId) {
		titleInfo.setText(resId);
		titleInfo.setTextColor(Color.parseColor("#FFB11B"));
	}

	private void bindTextWatchers() {

		nicknameInput.addTextChangedListener(new ThirdRegistTextWatcher(this));
		emailInput.addTextChangedListener(new ThirdRegistTextWatcherTwo(this));
		passwordInput.addTextChangedListener(new ThirdRegistTextWatcherThree(
				this));

	}

}
