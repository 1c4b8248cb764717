/*
 * Runs a three-panel account sign-up screen: email and password first, then nickname (with
 * birthday and phone fields), then sex, with one confirm button that changes label per panel.
 * Validation helpers write warnings into two text views. Server calls are queued with
 * putNewRequest and dispatched by request id in onRequest: 0 checks a nickname, 1 asks whether an
 * email exists, 2 registers. onRequestEnd caches each answer, advances panels, or stores the new
 * player id and shows a dialog. When onClick gets a true result it calls finishRegistration, which
 * saves the account, resets launcher flags and hands over to the next screen.
 */
package com.melvetra.HunterCommon.Profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.RequestWithTakePhotoActivity;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;

/**
 * Relies on the photo-picking base class for avatar capture and cropping, and answers its dialog
 * callback through onClick.
 */
public class RegistActivity extends RequestWithTakePhotoActivity implements ServerErrorHandler.ErrorCallback {

	public static final String REGISTER_OK = "register_ok";
	EditText nicknameEdit;
	EditText passwordEdit;
	EditText emailEdit;
	EditText extraEdit;
	ImageButton avatarButton;
	TextView birthdayText;
	InputMethodManager inputMethodManager;
	String playerId;
	/**
	 * The panel shown and the value stored in step are crossed: showBasicStep sets STEP_DETAIL and
	 * showDetailStep sets STEP_BASIC, so STEP_BASIC means the nickname panel is visible.
	 */
	private static final int STEP_BASIC = 0; // 名字生日
	private static final int STEP_DETAIL = 1; // 基本信息
	private static final int STEP_SEX = 2; // 男女

	/**
	 * Overwritten by showBasicStep at the end of onCreate, so this starting value is never
	 * observed.
	 */
	int step = STEP_DETAIL;

	private final static int SEX_NONE = 0;
	private final static int SEX_MALE = 1;
	private final static int SEX_FEMALE = 2;
	/**
	 * Each panel looks up its views only the first time it is shown, so nicknameEdit stays null
	 * until showDetailStep has run once, and passwordEdit and emailEdit until showBasicStep has.
	 */
	private boolean basicInitialized = false;
	private boolean detailInitialized = false;
	private boolean sexInitialized = false;

	private final static String AVATAR_FILE_NAME = "avatar.png";

	private View basicLayout = null;
	private View detailLayout = null;
	private View sexLayout = null;

	private TextView infoText = null;
	private TextView warningText = null;

	private RadioGroup sexGroup = null;

	private Button confirmButton = null;
	private String pendingValue = null;

	static final int REQUEST_REGISTER = 1;

	private CheckBox dealCheck = null;
	private TextView dealText = null;

	/**
	 * Caches of server answers, so a nickname already confirmed free skips another check request;
	 * a name moves from available to taken when the server rejects it.
	 */
	ArrayList<String> availableEmails = new ArrayList<String>();
	private ArrayList<String> availableNicknames = new ArrayList<String>();

	private ArrayList<String> takenEmails = new ArrayList<String>();
	private ArrayList<String> takenNicknames = new ArrayList<String>();

	private DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);

	/**
	 * The month is zero-based, as DatePickerDialog reports it; updateBirthdayText adds one when
	 * formatting.
	 */
	int birthYear;
	int birthMonth;
	int birthDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.regist);
		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new RegistNextStepListener(this));

		((TextView) findViewById(R.id.title)).setText(R.string.regist_title);

		basicLayout = findViewById(R.id.regist_basic);
		detailLayout = findViewById(R.id.regist_detail);
		sexLayout = findViewById(R.id.regist_sex);

		sexGroup = (RadioGroup) findViewById(R.id.btn_sex);
		infoText = (TextView) findViewById(R.id.regist_info);
		dealCheck = (CheckBox) findViewById(R.id.user_deal_check);
		// Pre-checked, so checkDealAgreed passes unless the user clears the box.
		dealCheck.setChecked(true);
		warningText = (TextView) findViewById(R.id.regist_name);

		confirmButton = (Button) findViewById(R.id.btn_Right);
		dealText = (TextView) findViewById(R.id.user_deal);


		dealText.setOnClickListener(new OpenMoreInfoClickListener(this));

		confirmButton.setText(R.string.confirm);
		confirmButton
				.setOnClickListener(new RegistSubmitClickListener(this));
		
		TextView titleText = ((TextView) findViewById(R.id.title));
		
		// Starts on the email and password panel.
		showBasicStep(); // set initial visibility

	}

	/**
	 * Last panel: the sex choice is read by submitRegistration only when the user presses finish.
	 */
	final void showFinishStep() {
		confirmButton.setText(R.string.regist_finish);
		step = STEP_SEX;

		detailLayout.setVisibility(View.GONE);
		basicLayout.setVisibility(View.GONE);
		sexLayout.setVisibility(View.VISIBLE);
	}

	final void showDetailStep() {
		confirmButton.setText(R.string.confirm);
		step = STEP_BASIC;

		detailLayout.setVisibility(View.VISIBLE);
		basicLayout.setVisibility(View.GONE);
		sexLayout.setVisibility(View.GONE);

		// Reuses the warning view as a neutral prompt by giving it the info style rather than the
		// warning style.
		warningText.setText(R.string.add_more_info);
		warningText.setVisibility(View.VISIBLE);
		warningText.setTextAppearance(this, R.style.regist_info_txt);

		if (!detailInitialized) { // init objects
			detailInitialized = true;

			nicknameEdit = (EditText) detailLayout.findViewById(R.id.name);
		}
	}

	/**
	 * When the box is unchecked, shows a confirm dialog and returns false, so validateAll stops
	 * and no register request is sent.
	 */
	private boolean checkDealAgreed() {
		boolean result = false;
		if (dealCheck.isChecked()) {
			result = true;
		} else {

			DialogHelper
					.showResourceConfirm(this, R.string.regist_title,
							R.string.regist_deal,
							new RegistCancelDialogListener(this));
		}

		return result;
	}

	/**
	 * The resource version uses the info style, while the String version below uses the warning
	 * style and shows server-supplied text.
	 */
	void showHint(int resId) {
		warningText.setText(resId);
		warningText.setTextAppearance(this, R.style.regist_info_txt);
	}

	private void showHint(String message) {
		warningText.setText(message);
		warningText.setTextAppearance(this, R.style.regist_warning_txt);
	}

	private void hideHint(int resId) {
	}

	private void showWarning(int resId) {
		warningText.setText(resId);
		warningText.setTextAppearance(this, R.style.regist_warning_txt);
	}

	private void showInfoWarning(int resId) {
		infoText.setText(resId);
		infoText.setTextAppearance(this, R.style.regist_warning_txt);
	}

	final void showBasicStep() {
		step = STEP_DETAIL;
		confirmButton.setText(R.string.confirm);

		basicLayout.setVisibility(View.VISIBLE);
		sexLayout.setVisibility(View.GONE);
		infoText.setVisibility(View.VISIBLE);
		hideHint(R.string.regist_email_info);

		detailLayout.setVisibility(View.GONE);

		// Focus listeners are attached once, together with the lookups, so repeated visits do not
		// stack them.
		if (!basicInitialized) { // init objects
			basicInitialized = true;

			passwordEdit = (EditText) basicLayout.findViewById(R.id.pwd);
			passwordEdit
					.setOnFocusChangeListener(new RegistFieldFocusListener(
							this));

			emailEdit = (EditText) basicLayout.findViewById(R.id.email);
			emailEdit
					.setOnFocusChangeListener(new RegistEmailFocusListener(this));
		}
	}

	/**
	 * Returns true only for a name the server has already cleared. Otherwise it validates the name
	 * locally and queues request 0, then returns false. So the first submit with a new name only
	 * triggers the check; the reply moves to the sex panel, and a second submit then passes.
	 */
	final boolean checkNicknameAvailable() {
		String name = nicknameEdit.getText().toString();
		if (availableNicknames.contains(name)) {
			return true;
		} else {
			if (checkNickname(name)) {
				putNewRequest(0, 0, name);
			}
		}

		return false;
	}

	/**
	 * Checks in a fixed order (characters, length, all-digits) and shows only the first failure's
	 * warning.
	 */
	private boolean checkNickname(String name) {
		boolean result = false;
		if (!Utility.isValidNickname(name)) {
			// 禁止空格\'、"等特殊字符
			showWarning(R.string.regist_nick_name_wrong_space);
		} else if (!Utility.isNickNameLengthValid(mContext, name)) {
			// 名字长度
			showWarning(R.string.regist_nick_name_wrong_length);
		} else if (!Utility.isNotAllDigits(name)) {
			// 名字纯数字
			showWarning(R.string.regist_nick_name_is_no);
		} else {
			result = true;
		}
		return result;
	}

	final boolean checkEmailAvailable() {
		String emailNewString = emailEdit.getText().toString();
		return checkEmailFormat(emailNewString);
	}

	/**
	 * The pattern allows surrounding whitespace and needs a dotted letter suffix. "a.b@x-y.com"
	 * matches, with "x" as host, "-y" as the optional part and ".com" as the suffix. "a@b" fails
	 * because it has no ".letters" ending.
	 */
	boolean checkEmailFormat(String emailNewString) {
		boolean result = false;
		if (emailNewString.trim().length() == 0) {
			showInfoWarning(R.string.regist_email_wrong_empty);
		} else if (!Pattern.compile(
				"^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+"
						+ "(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
				.matcher(emailNewString).find()) { // email 格式
			showInfoWarning(R.string.regist_email_wrong_format);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Always reads passwordEdit, whatever is passed in. Whitespace-only text is rejected, then the
	 * raw length must be 6 to 10 inclusive, so "abcde" fails and "abcdef" passes. Surrounding
	 * spaces count toward the length, while submitRegistration sends the trimmed text.
	 */
	boolean checkPassword(EditText pwd) {
		boolean result = false;
		if (passwordEdit.getText().toString().trim().length() == 0) { // 密码为空
			showInfoWarning(R.string.regist_pwd_wrong_length);
		} else if (passwordEdit.length() > 0) {
			if (passwordEdit.length() >= 6 && passwordEdit.length() <= 10) {
				hideHint(R.string.regist_email_info);
				result = true;
			} else {
				showInfoWarning(R.string.regist_pwd_wrong_length);
			}
		} else if (null == pwd || pwd.length() < 6 || pwd.length() > 10) {
			showInfoWarning(R.string.regist_pwd_wrong_length);
		} else {
			hideHint(R.string.regist_email_info);
			result = true;
		}
		return result;
	}

	/**
	 * Short-circuits in this order, so a failing password stops the nickname request, the email
	 * check and the agreement dialog.
	 */
	private boolean validateAll() {
		return checkPassword(null) && checkNicknameAvailable()
				&& checkEmailAvailable() && checkDealAgreed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		// Seeds the picker with the current birth fields and hands the user's choice to
		// dateSetListener.
		case 1:
			dialog = new DatePickerDialog(this,
					dateSetListener, this.birthYear,
					this.birthMonth, this.birthDay);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	final void submitRegistration() {
		if (validateAll()) {
			PlayerWs.RegisterForm form = new PlayerWs.RegisterForm();
			form.password = passwordEdit.getText().toString().trim();
			String nickName = nicknameEdit.getText().toString();
			form.nickname = nickName;
			form.email = emailEdit.getText().toString();
			int checkId = sexGroup.getCheckedRadioButtonId();
			// With neither radio button checked, sex and isOpenSex stay unset on the form.
			if (checkId == R.id.female) {
				form.sex = "Female";
				form.isOpenSex = true;
			} else if (checkId == R.id.male) {
				form.sex = "Male";
				form.isOpenSex = true;
			}

			// Birthday and phone are sent only from the nickname panel. An empty birthday text
			// falls back to a fixed default date.
			if (step == STEP_BASIC) {
				File avatarFile = new File(this.getExternalCacheDir() + "/"
						+ AVATAR_FILE_NAME);
				avatarFile.exists();
				if (birthdayText.getText().toString() != null
						&& !birthdayText.getText().toString().equals("")) {
					form.birthday = birthdayText.getText().toString();
				} else {
					form.birthday = "1980-01-01";
				}
				form.tel = extraEdit.getText().toString();
			}
			// Disabled so a second tap cannot queue a duplicate register; onRequestEnd enables it
			// again after every request.
			confirmButton.setEnabled(false);
			putNewRequest(0, 2, form);

		}
	}

	@Override
	public void onClick(DialogInterface dialog, int buttonId, boolean result) {
		if (result) {
			finishRegistration();
		}
	}

	/**
	 * Stores the nickname and the untrimmed password text as the saved credentials, then marks the
	 * session valid and records playerId, which must already be set by the register reply.
	 */
	final void finishRegistration() {
		// 注册成功后保存帐号信息
		AppPrefs.saveAccount(this, new Credentials(nicknameEdit.getText()
				.toString(), passwordEdit.getText().toString()));

		ServerErrorHandler.setSessionValid(true);
		AppPrefs.setUserId(this, playerId);

		setResult(RESULT_OK);
		// 注册成功后重置一次性引导标记
		AppPrefs.setLauncherFlag(this, "main_launcher_one", false);
		AppPrefs.setLauncherFlag(this, "main_launcher_two", false);
		AppPrefs.setLauncherFlag(this, "main_launcher_three", false);
		AppPrefs.setLauncherFlag(this, "egg_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "task_launcher", false);
		AppPrefs.setLauncherFlag(this, "task_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "treasure_launcher", false);
		AppPrefs.setLauncherFlag(this, "treasure_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "task_finsh_launcher", false);
		AppPrefs.setLauncherFlag(this, "egg_secend_info_launcher", false);
		AppPrefs.setLauncherFlag(this, "main_launcher_four", false);

		Intent intent = AppBasic.getInstance().getJumpIntent(3);
		// Passes the caller's _gotomessage flag through to the next screen, defaulting to false.
		intent.putExtra("_gotomessage", getIntent().getBooleanExtra("_gotomessage", false));
		startActivity(intent);
		ProfileMain.sendRefreshLeftFrame(this);
		finish();
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		// request.result carries the input in (a name, an email or a form) and is replaced with
		// the server reply.
		switch (request.requestId) {

		case 0: // nickname check
			request.result = ServerErrorHandler.getPlayerWs().checkNickname(
					(String) request.result);
			break;

		case 1: // email check
			request.result = ServerErrorHandler.getPlayerWs().existsEmail(
					(String) request.result);
			break;

		case 2: // register
			request.result = ServerErrorHandler.getPlayerWs().register(
					(PlayerWs.RegisterForm) request.result,
					DeviceInfo.collectClientInfo(this), null, null);
			break;

		default:
			break;
		}

		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception error) {
		super.onRequestEnd(request, error);

		// Re-enabled after every request, including nickname checks, and whether or not an error
		// occurred.
		confirmButton.setEnabled(true);

		if (error == null) {

			switch (request.requestId) {

			case 0:
				InfoDto nicknameResult = (InfoDto) request.result;
				// Uses the text currently in the field, not the name that was sent, when updating
				// the caches.
				String nickname = nicknameEdit.getEditableText().toString();
				if (nicknameResult.data != null
						&& (Boolean) nicknameResult.data) {
					// Advances to the sex panel only the first time a name is cleared; a name
					// already in the list just returns true from checkNicknameAvailable.
					if (!availableNicknames.contains(nickname)) {
						availableNicknames.add(nickname);

						showWarning(R.string.add_more_info);
						showFinishStep();
					}
				} else {
					showHint(nicknameResult.info);

					availableNicknames.remove(nickname);
					takenNicknames.add(nickname);
				}
				break;

			case 1:
				String newEmail = emailEdit.getEditableText().toString();
				// A true reply means the email is already registered. A false reply records it as
				// free and moves on only if the password also passes.
				if (!(Boolean) request.result) {
					if (!availableEmails.contains(newEmail)) {
						availableEmails.add(newEmail);
					}

					if (checkPassword(null)) {
						showDetailStep();
					}
				} else {
					showInfoWarning(R.string.regist_email_exist_info);
					infoText.setTextColor(getResources().getColor(R.color.yellow));
					infoText.setTextAppearance(this, R.style.regist_warning_txt);

					availableEmails.remove(newEmail);
					takenEmails.add(newEmail);
				}
				break;

			case 2:
				InfoDto dto = (InfoDto) request.result;
				// Stores the new id both here, for finishRegistration, and in the shared
				// PlayerInstance. The reply's nickname goes into AppBasic.pushToken.
				playerId = ((PlayerDto) dto.data).id;
				PlayerInstance.getInstance().id = this.playerId;
				AppBasic.pushToken = ((PlayerDto) dto.data).nickname;

				DialogHelper.showResIdMessage(this, R.string.regist_title,
						dto.info, new RegistCancelListener(this));
				break;

			default:
				break;
			}
		}

		return true;
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		return getResources().getString(R.string.regist_title);
	}

	@Override
	public void requestRefreshData() {

	}

	@Override
	protected int getOutputX() {
		// With the 1:1 aspect below, these ask the photo base class for a 100 by 100 square
		// avatar.
		return 100;
	}

	@Override
	protected int getOutputY() {
		return 100;
	}

	@Override
	protected void onBitmapReady(Bitmap bitmap) {
		avatarButton.setImageBitmap(bitmap);
		saveBitmap(bitmap, new File(this.getExternalCacheDir() + "/"
				+ AVATAR_FILE_NAME));
	}

	@Override
	protected void onUriReady(Uri uri) {
	}

	/**
	 * Zero-pads month and day. For example, year 1990, month index 2 and day 5 become
	 * "1990-03-05", and month index 11 gives "-12".
	 */
	final void updateBirthdayText() {
		String mon = (this.birthMonth + 1 < 10) ? "-0" : "-";
		String day = (this.birthDay < 10) ? "-0" : "-";

		birthdayText.setText(new StringBuilder().append(this.birthYear)
				.append(mon).append((this.birthMonth + 1)).append(day)
				.append(this.birthDay));
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	protected boolean usingDialogWaring() {
		return true;
	}

	@Override
	protected int getAspectX() {
		return 1;
	}

	@Override
	protected int getAspectY() {
		return 1;
	}
}
