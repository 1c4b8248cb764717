/*
 * Lets the user edit profile basics (avatar, birthday, mobile number, and whether QQ or Sina Weibo
 * sharing is public) and sends them to the server in one background request. onCreate fills the
 * views from intent extras. Small listener classes open the photo picker or the date picker and
 * write back into the package-visible fields. A chosen photo is saved as avatar.png in the
 * external cache, and submit attaches that file only if it exists. The confirm button validates
 * the mobile number and queues the request; onRequest performs the profile and share updates, and
 * onRequestEnd closes the screen on success.
 */
package com.melvetra.HunterCommon.Profile.Editor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestWithTakePhotoActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.enums.DtoShareType;

public class BasicInfoEditor extends RequestWithTakePhotoActivity implements DialogInterface.OnClickListener,
		View.OnClickListener {
	public static final String USER_NAME_KEY = "user_name";
	public static final String SEX_KEY = "sex";
	public static final String PHOTO_KEY = "photo";
	public static final String PUBLIC_SEX_KEY = "public_sex";
	public static final String USER_BIRTHDAY_KEY = "user_birthday";
	public static final String MOBILE_KEY = "mobile";
	public static final String PUBLIC_SINA_KEY = "public_sina";
	public static final String PUBLIC_QQ_KEY = "public_qq";

	/**
	 * When present in the intent, each of these makes the matching share row visible and causes
	 * onRequest to send that share setting.
	 */
	public static final String QQWEIBO_TYPE_KEY = "qqweibo_type";
	public static final String SINAWEIBO_TYPE_KEY = "sinaweibo_type";

	private final static String AVATAR_FILE_NAME = "avatar.png";
	/**
	 * Request id matched in onRequest and onRequestEnd to recognise the profile update.
	 */
	private final static int REQUEST_UPDATE_INFO = 3;
	EditText mobileEdit;
	ImageView photoView;
	ImageView iconBgView;
	CheckBox sinaCheck, qqCheck;
	Button photoShadeButton;
	TextView birthdayView;
	/**
	 * Birthday parts: onCreate parses the month 1-based from the yyyy-MM-dd extra, while the date
	 * picker callback stores its 0-based month here.
	 */
	int birthYear, birthMonth, birthDay;
	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);

	String qqWeiboType = null;
	String sinaWeiboType = null;

	/**
	 * Dialog id passed to showDialog by the birthday click listener and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile_edit_basic_info);

		// 初始化标题
		Button rightBtn = (Button) this.findViewById(R.id.right);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(R.string.modify_confirm);
		rightBtn.setOnClickListener(this);

		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText(R.string.user_editer_password_title);

		qqCheck = (CheckBox) this.findViewById(R.id.public_qq);
		sinaCheck = (CheckBox) this.findViewById(R.id.public_sina);

		boolean publicSinaWeibo = getIntent().getBooleanExtra(PUBLIC_SINA_KEY, false);
		boolean publicQQWeibo = getIntent().getBooleanExtra(PUBLIC_QQ_KEY, false);
		sinaCheck.setChecked(publicSinaWeibo);
		qqCheck.setChecked(publicQQWeibo);

		qqWeiboType = getIntent().getStringExtra(QQWEIBO_TYPE_KEY);
		sinaWeiboType = getIntent().getStringExtra(SINAWEIBO_TYPE_KEY);
		if (qqWeiboType != null) {
			findViewById(R.id.qq_weibo).setVisibility(View.VISIBLE);
		}

		if (sinaWeiboType != null) {
			findViewById(R.id.sina_weibo).setVisibility(View.VISIBLE);
		}

		// Keeps the keyboard hidden when the screen opens, even though the screen has an editable
		// mobile field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		File file;
		file = new File(getExternalCacheDir() + "/" + AVATAR_FILE_NAME);
		// Removes an avatar left in the cache by an earlier visit, so submit only uploads a photo
		// picked in this session.
		file.delete();

		photoView = (ImageView) this.findViewById(R.id.add_photo);
		iconBgView = (ImageView) findViewById(R.id.icon_img_bg);
		photoView.setOnClickListener(new PhotoClickListener(this));
		photoView.setOnTouchListener(new PhotoTouchListener(this));

		photoShadeButton = (Button) this.findViewById(R.id.add_photo_shade);
		photoShadeButton.setOnClickListener(new PhotoShadeClickListener(this));
		String photoUrl = getIntent().getStringExtra(PHOTO_KEY);
		if (photoUrl != null) {
			bindImage(photoView, photoUrl);
		}

		String birthday = getIntent().getStringExtra(USER_BIRTHDAY_KEY);

		// A missing or empty birthday falls back to 1980-01-01, so the split below has three
		// parts.
		if (birthday == null || birthday.equals("")) {
			birthday = "1980-01-01";
		}

		birthdayView = (TextView) findViewById(R.id.birthday);
		birthdayView.setText(birthday);
		birthdayView.setOnClickListener(new BirthdayClickListener(this));

		// Expects yyyy-MM-dd with numeric parts; anything else makes parseInt or the array index
		// throw.
		String[] birthDays = birthday.split("-");
		birthYear = Integer.parseInt(birthDays[0]);
		birthMonth = Integer.parseInt(birthDays[1]);
		birthDay = Integer.parseInt(birthDays[2]);

		mobileEdit = (EditText) this.findViewById(R.id.mobile);
		mobileEdit.setText(getIntent().getStringExtra(MOBILE_KEY));

		// 监听关闭按钮
		Button closeBtn = (Button) this.findViewById(R.id.left);
		closeBtn.setOnClickListener(new BasicInfoCloseListener(this));
	}

	/**
	 * Accepts an empty or whitespace-only field; otherwise it requires exactly 11 characters, all
	 * digits. For example, 10 characters shows the wrong-length dialog, and 11 characters
	 * containing a letter shows the wrong-format dialog and refocuses the field.
	 */
	private boolean checkMobileInput() {
		Boolean isInputValid = true;

		if (mobileEdit.getText() != null) {
			if (mobileEdit.getText().toString().trim().length() > 0 && mobileEdit.getText().length() != 11) {
				DialogHelper.showResourceConfirm(this, R.string.modify_failed, R.string.regist_mobile_wrong_length);
				isInputValid = false;
			} else if (mobileEdit.length() == 11) {
				// With find, this anchored pattern matches only a string made wholly of digits.
				Pattern pattern = Pattern.compile("^[0-9]*$");
				Matcher matcher = pattern.matcher(mobileEdit.getText().toString());
				if (!matcher.find()) {
					DialogHelper.showResourceConfirm(this, R.string.modify_failed, R.string.regist_mobile_wrong_format);
					mobileEdit.requestFocus();
					isInputValid = false;
				}
			}
		}

		return isInputValid;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right) {
			submitBasicInfo();
		}
	}

	/**
	 * Builds the profile form from the cached avatar file, the displayed birthday text and the
	 * mobile field, then queues it as the update request, but only if the mobile check passes.
	 */
	private void submitBasicInfo() {

		if (checkMobileInput()) {
			PlayerWs.ProfileForm profileForm = new PlayerWs.ProfileForm();
			File file = new File(getExternalCacheDir() + "/" + AVATAR_FILE_NAME);
			if (file.exists()) {
				profileForm.avatar = file;
			}

			profileForm.birthday = birthdayView.getText().toString();

			if (mobileEdit.getText().toString().length() == 0) {
				profileForm.tel = "";
			} else {
				profileForm.tel = mobileEdit.getText().toString();
			}

			putNewRequest(0, REQUEST_UPDATE_INFO, profileForm);
		}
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
	 * Replaces req.result, read as the profile form, with what updateProfile returns. It then
	 * sends the checkbox state for each weibo type that came with the intent; the share calls'
	 * results are not kept.
	 */
	@Override
	protected boolean onRequest(ServerRequest req) {
		switch (req.requestId) {
			case REQUEST_UPDATE_INFO:
				req.result = ServerErrorHandler.getPlayerWs().updateProfile((PlayerWs.ProfileForm) req.result);
				if (qqWeiboType != null) {
					ServerErrorHandler.getPlayerWs().updateShare(DtoShareType.QQWeiboApp, null, null, this.qqCheck.isChecked());
				}
				if (sinaWeiboType != null) {
					ServerErrorHandler.getPlayerWs().updateShare(DtoShareType.SinaWeiboApp, null, null, this.sinaCheck.isChecked());
				}
				break;
			default:
				break;
		}

		return true;
	}

	/**
	 * Finishes the screen only when the update ended without an error, so a failed save leaves the
	 * user's edits in place.
	 */
	@Override
	protected boolean onRequestEnd(ServerRequest req, Exception error) {
		super.onRequestEnd(req, error);

		switch (req.requestId) {
			case REQUEST_UPDATE_INFO:
				if (error == null) {
					finish();
				}
				break;
			default:
				break;
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Cancels the clicked dialog, reports RESULT_OK to the caller and closes the screen.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		setResult(Activity.RESULT_OK);
		finish();
	}

	/**
	 * These four values give the photo superclass a square 1:1 aspect and a 208 by 208 output
	 * size.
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
		return 208;
	}

	@Override
	protected int getOutputY() {
		return 208;
	}

	@Override
	protected void onUriReady(Uri uri) {

	}

	/**
	 * Releases the previously bound image before showing the new bitmap. It then saves the bitmap
	 * as avatar.png so submit can attach it.
	 */
	@Override
	protected void onBitmapReady(Bitmap bitmap) {
		unbingImage(photoView);
		photoView.setImageBitmap(bitmap);
		General.util.BitmapHelper.save(bitmap, new File(getExternalCacheDir() + "/" + AVATAR_FILE_NAME));
	}

	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

	/**
	 * Formats the date as yyyy-MM-dd and treats birthMonth as 0-based. For example, 1990, 2, 5
	 * gives 1990-03-05, because each part below 10 gets a leading zero.
	 */
	final void updateBirthdayText() {
		String monthPrefix = "-";
		String dayPrefix = "-";

		if (birthMonth + 1 < 10) {
			monthPrefix = "-0";
		}
		if (birthDay < 10) {
			dayPrefix = "-0";
		}
		birthdayView.setText(new StringBuilder().append(birthYear)
				.append(monthPrefix)
				.append(birthMonth + 1)
				.append(dayPrefix)
				.append(birthDay));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				// Subtracting 1 turns the 1-based month parsed in onCreate into the picker's
				// 0-based month, so 1980-01-01 opens on January 1.
				return new DatePickerDialog(this,
						dateSetListener,
						birthYear, birthMonth - 1, birthDay);
		}
		return super.onCreateDialog(id);
	}
}
