/*
 * Registers a player from a third-party sign-in without asking for a password. onCreate reads
 * nickname, openId, sex and thirdType from the launching intent and immediately queues a
 * STEP_REGISTER call. That call sends the nickname and sex with a random password, tied to
 * thirdType and openId. A successful reply stores the player id and shows a dialog. An error swaps
 * the warning view for the editable base-info view, where the right button sends STEP_UPDATE,
 * another register call with the typed nickname and a fresh password. completeLogin saves openId
 * under a per-channel key, marks the session valid, resets launcher flags and moves to the next
 * screen.
 */
package com.melvetra.HunterCommon.Profile;

import General.View.RectImageView;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.Json.QQUserInfoDto;
import com.melvetra.HunterCommon.Json.SinaTokenInfoDto;
import com.melvetra.HunterCommon.Json.SinaUserInfoDto;
import com.melvetra.HunterCommon.Json.WeiXinUserInfoDto;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.PlayerInstance;
import com.melvetra.HunterCommon.enums.ShareChannel;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DeviceInfo;
import com.melvetra.HunterCommon.util.DialogHelper;
import com.melvetra.HunterCommon.util.Utility;

import java.security.SecureRandom;

import th.ellazo.service2.PlayerWs;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PlayerDto;

/**
 * One click handler serves three buttons; the avatar view is also registered with it but matches
 * no branch.
 */
public class ThirdAutoRegistActivity extends ServerRequestActivity implements View.OnClickListener {

    EditText nicknameEdit;
    Button emptyNicknameButton;

    SinaTokenInfoDto sinaToken;
    SinaUserInfoDto sinaUser;

    private String nickname;
    private String openId;
    private int sex;

    QQUserInfoDto qqUser;
    WeiXinUserInfoDto weixinUser;

    private Button leftButton;
    Button rightButton;

    private TextView titleInfoText;

    private RectImageView avatarView;
    private View warningInfoView, baseInfoView;

    private String playerId;

    /**
     * These double as request ids for putNewRequest, onRequest and onRequestEnd.
     */
    private final int STEP_REGISTER = 0;
    private final int STEP_UPDATE = 1;

    private String thirdType;

    private static final SecureRandom PASSWORD_RANDOM = new SecureRandom();
    private static final char[] PASSWORD_CHARS = "0123456789abcdef".toCharArray();

    /**
     * Builds 10 characters, each picked by SecureRandom from 16 hex digits, giving 16^10 (about
     * 1.1 trillion) possibilities. The result is only sent with the form and is not stored by this
     * class.
     */
    private static String generatePassword() {
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            sb.append(PASSWORD_CHARS[PASSWORD_RANDOM.nextInt(PASSWORD_CHARS.length)]);
        }
        return sb.toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.third_auto_regist);

        warningInfoView = findViewById(R.id.warning_info);
        baseInfoView = findViewById(R.id.base_info);

        nickname = getIntent().getStringExtra("nickname");
        openId = getIntent().getStringExtra("openId");
        // Defaults to 1, which onRequest maps to "Male"; any other value is sent as "Female".
        sex = getIntent().getIntExtra("sex", 1);
        thirdType = getIntent().getStringExtra("thirdType");

        nicknameEdit = (EditText) findViewById(R.id.et_nickname);
        emptyNicknameButton = (Button) findViewById(R.id.btn_empty_nickname);
        emptyNicknameButton.setOnClickListener(this);
        nicknameEdit.setOnFocusChangeListener(new ThirdAutoFocusListener(this));
        addNicknameWatcher();

        avatarView = (RectImageView) findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(this);

        titleInfoText = (TextView) findViewById(R.id.title_info);

        leftButton = (Button) findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_Right);
        rightButton.setOnClickListener(this);

        // No payload is given; onRequest builds the form from the intent fields.
        putNewRequest(0, STEP_REGISTER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.btn_Right) {
            // On failure checkNickname has already shown a dialog, so nothing is sent.
            if (checkNickname(nicknameEdit.getText().toString())) {
                PlayerWs.RegisterForm form = new PlayerWs.RegisterForm();
                form.nickname = nicknameEdit.getText().toString();
                form.password = generatePassword();
                putNewRequest(0, STEP_UPDATE, form);
            }
        } else if (v.getId() == R.id.btn_empty_nickname) {
            nicknameEdit.setText("");
        }
    }

    @Override
    public void onClick(DialogInterface vv, int arg1, boolean ok) {

    }

    @Override
    protected boolean onRequest(ServerRequest request) {
        switch (request.requestId) {
        case STEP_REGISTER:
            // The field change is posted to the UI thread rather than made on the view directly
            // from onRequest.
            runOnUiThread(new Runnable() {
                public void run() {
                    nicknameEdit.setText(nickname);
                }
            });
            PlayerWs.RegisterForm form = new PlayerWs.RegisterForm();
            form.nickname = nickname;
            if (sex == 1)
                form.sex = "Male";
            else
                form.sex = "Female";
            form.password = generatePassword();
            request.result = ServerErrorHandler.getPlayerWs().register(form, DeviceInfo.collectClientInfo(this),
                                                                       thirdType, openId);
            break;

        case STEP_UPDATE:
            // The form comes from the right-button click; no sex is set on it, unlike the first
            // request.
            request.result = ServerErrorHandler.getPlayerWs()
                                               .register((PlayerWs.RegisterForm) request.result,
                                                         DeviceInfo.collectClientInfo(this), thirdType, openId);
            break;

        default:
            break;
        }
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception error) {
        super.onRequestEnd(request, error);

        // On any error, from either step, hides the warning view and shows the nickname editor so
        // the user can retry with STEP_UPDATE.
        if(error!=null){
            warningInfoView.setVisibility(View.GONE);
            baseInfoView.setVisibility(View.VISIBLE);
            return true;
        }
        
        switch (request.requestId) {
        case STEP_REGISTER:
        case STEP_UPDATE:
            
            InfoDto dto = (InfoDto) request.result;
            // Both steps end the same way: the id is kept for completeLogin and copied to the
            // shared PlayerInstance, and the dialog's listener continues from there.
            playerId = ((PlayerDto) dto.data).id;
            PlayerInstance.getInstance().id = this.playerId;
            AppBasic.pushToken = ((PlayerDto) dto.data).nickname;
            DialogHelper.showResIdMessage(this, R.string.regist_title, dto.info,
                                          new ThirdAutoConfirmListener(this));
            break;

        default:
            break;
        }
        return true;
    }
    
    /**
     * thirdType must be non-null, since equals is called on it. An unrecognised channel stores
     * nothing, but the session, user id and navigation steps below still run.
     */
    final void completeLogin() {

        if (thirdType.equals(ShareChannel.SinaWeibo.name())) {
            AppPrefs.putInfo(this, "sina_token", openId);
            AppPrefs.putInfo(this, "last_login_type", ShareChannel.SinaWeibo.name());
        } else if (thirdType.equals(ShareChannel.QQ.name())) {
            AppPrefs.putInfo(this, "qq_token", openId);
            AppPrefs.putInfo(this, "last_login_type", ShareChannel.QQ.name());
        } else if (thirdType.equals(ShareChannel.WeiXin.name())) {
            AppPrefs.putInfo(this, "weixin_openid", openId);
            AppPrefs.putInfo(this, "last_login_type", ShareChannel.WeiXin.name());
        }

        ServerErrorHandler.setSessionValid(true);
        AppPrefs.setUserId(this, playerId);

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
        AppPrefs.setLauncherFlag(this, "egg_secend_info_launcher", false);
        AppPrefs.setLauncherFlag(this, "main_launcher_four", false);

        Intent intent = AppBasic.getInstance().getJumpIntent(3);
        intent.putExtra("_gotomessage", getIntent().getBooleanExtra("_gotomessage", false));
        startActivity(intent);
        
        ProfileMain.sendRefreshLeftFrame(this);
        finish();
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return getResources().getString(R.string.server_request_title);
    }

    /**
     * Same checks and order as the sign-up screen's nickname validation, but each failure is
     * reported in a confirm dialog instead of inline text.
     */
    private boolean checkNickname(String name) {
        boolean result = false;
        if (!Utility.isValidNickname(name)) {
            DialogHelper.showResourceConfirm(this, R.string.regist_title, R.string.regist_nick_name_wrong_space,
                                             new ThirdAutoCancelOneListener(this));
        } else if (!Utility.isNickNameLengthValid(mContext, name)) {
            DialogHelper.showResourceConfirm(this, R.string.regist_title, R.string.regist_nick_name_wrong_length,
                                             new ThirdAutoCancelTwoListener(this));
        } else if (!Utility.isNotAllDigits(name)) {
            DialogHelper.showResourceConfirm(this, R.string.regist_title, R.string.regist_nick_name_is_no,
                                             new ThirdAutoCancelThreeListener(this));
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Both helpers write to the same title text and differ only in the colour applied.
     */
    private void showErrorInfo(int resId) {
        titleInfoText.setText(resId);
        titleInfoText.setTextColor(Color.parseColor("#D9301B"));
    }

    private void showHintInfo(int resId) {
        titleInfoText.setText(resId);
        titleInfoText.setTextColor(Color.parseColor("#FFB11B"));
    }

    private void addNicknameWatcher() {
        nicknameEdit.addTextChangedListener(new ThirdAutoInputWatcher(this));
    }

    @Override
    public void requestRefreshUI() {

    }

    @Override
    public void requestRefreshData() {

    }

}
