/*
 * Builds the profile settings screen: birthday, password, note name, phone binding, city,
 * footprint link and the QQ and Sina weibo share toggles. Listener classes are attached in
 * onCreate. Changes are passed to the profile main screen through sendActionBroadcast, keyed by a
 * "_sub_view" extra. A receiver is registered in onCreate for the "profileinfo" action and removed
 * in onDestroy. bindPlayerInfo fills the views from a PlayerDto, either as the user's own profile
 * or as a friend's, and stores the share-link state. refreshShareViews then applies that state to
 * the checkboxes and share rows.
 */
package com.melvetra.HunterCommon.Profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.util.AppPrefs;

import java.util.List;

import th.ellazo.service2.dto.PlayerDto;
import th.ellazo.service2.dto.ShareLinkDto;
import th.ellazo.service2.dto.SmsDto;

public class ProfileInfoActivity extends ServerRequestActivity {
    /**
     * Birth date parts used both by the date picker in onCreateDialog and by saveBirthday, which
     * formats them into birthdayText.
     */
    int birthYear;
    int birthMonth;
    int birthDay;
    /**
     * Registered in onCreate and unregistered in onDestroy; the null check there covers
     * destruction before registration.
     */
    private BroadcastReceiver receiver;
    private static final int DIALOG_DATE_PICKER = 1;
    public static final String KEY_SHOW_TITLE = "showTitle";
    private View noteNameView;
    private View trackView;
    TextView txtView;
    CheckBox sinaCheck, qqCheck;
    Button sendMsgButton;
    String birthdayText;
    private View bindTelView;
    PlayerDto playerDto = null;
    View emptyView = null;

    Bitmap avatarBitmap = null;

    /**
     * Filled by bindPlayerInfo from the user's share links and read by refreshShareViews; a null
     * type means no link of that kind was found.
     */
    private String qqShareType = null;
    private boolean qqShareOpen = false;
    String qqShareUrl = null;
    private String sinaShareType = null;
    private boolean sinaShareOpen = false;
    String sinaShareUrl = null;
    private SmsDto smsDto = null;
    private TextView bindStatusView = null;
    /**
     * When it equals "friends_info", bindPlayerInfo shows a friend's read-only profile; any other
     * value, or null, shows the user's own editable profile.
     */
    String subViewType = null;

    private final String bgImgKey = "_bgimg";
    private final String avatarKey = "_avater";
    private final String nameKey = "_name";

    private static final String AVATAR_FILE_NAME = "avatar.png";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_pass_info);
        sendMsgButton = (Button) findViewById(R.id.send_msg);
        noteNameView = findViewById(R.id.mondify_note_name);
        trackView = findViewById(R.id.person_track);
        txtView = (TextView) findViewById(R.id.txt);
        //更新生日
        findViewById(R.id.update_birthday).setOnClickListener(birthdayClickListener);
        findViewById(R.id.update_birthday_third).setOnClickListener(birthdayClickListener);
        //修改密码
        findViewById(R.id.mofify_pwd).setOnClickListener(new PasswordEditorClickListener(this));
        //判断生日是否可修改
        if (false == hasBinding("sina_token")
                && false == hasBinding("qq_token")
                && false == hasBinding("weixin_openid")) {
            findViewById(R.id.update_birthday_third).setVisibility(View.GONE);
            findViewById(R.id.update_birthday).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.update_birthday_third).setVisibility(View.VISIBLE);
            findViewById(R.id.update_birthday).setVisibility(View.GONE);
            findViewById(R.id.mofify_line).setVisibility(View.GONE);
            findViewById(R.id.mofify_pwd).setVisibility(View.GONE);

        }
        //       简称
        noteNameView.setOnClickListener(new ModifyNameClickListener(this));
        //         绑定
        bindTelView = findViewById(R.id.bind_tel);
        bindStatusView = (TextView) findViewById(R.id.isbind);
        //更换城市 
        findViewById(R.id.change_city).setOnClickListener(new MoreChangeClickListener(this));

        //个人足迹
        trackView.setOnClickListener(new FootPrintClickListener(this));

        qqCheck = (CheckBox) findViewById(R.id.public_qq);
        sinaCheck = (CheckBox) findViewById(R.id.public_sina);
        qqCheck.setOnCheckedChangeListener(new ProfileSettingCheckListener(this));
        sinaCheck.setOnCheckedChangeListener(new ProfileSettingCheckListenerTwo(this));

        findViewById(R.id.sina_weibo).setOnClickListener(new ProfileInfoWeiboLinkListener(this));
        findViewById(R.id.qq_weibo).setOnClickListener(new WeiboLinkClickListener(this));
        //发信息
        sendMsgButton.setOnClickListener(new SendMessageClickListener(this));

        // Listens for the profileinfo action in the embed category, paired with the profilemain
        // action that sendActionBroadcast sends.
        receiver = new ProfileInfoReceiver(this);
        IntentFilter itf = new IntentFilter();
        itf.addAction("com.melvetra.treasurehunter.filter.profileinfo");
        itf.addCategory(Intent.CATEGORY_EMBED);
        registerReceiver(receiver, itf);
    }

    /**
     * True when AppPrefs holds any non-null value under the key, even an empty string.
     */
    private boolean hasBinding(String key) {
        String sharePersonInfo = AppPrefs.getInfo(this, key);
        if (sharePersonInfo == null) {

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Field initializers run when the activity is constructed, so this listener and
     * birthdayClickListener already exist when onCreate attaches them.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new ProfileDateSetListener(this);

    @Override
    protected boolean onRequest(ServerRequest request) {
        return true;
    }

    @Override
    protected boolean onRequestEnd(ServerRequest request, Exception ex) {
        return super.onRequestEnd(request, ex);
    }

    View.OnClickListener birthdayClickListener = new BirthdayClickListener(this);

    /**
     * Does nothing for a null dto. Both branches hide the send-message button; they differ in
     * which blocks of views are shown and which text views get the birthday and city.
     */
    void bindPlayerInfo(PlayerDto dto) {
        if (dto != null) {
            if (subViewType == null || !subViewType.equals("friends_info")) {
                sendMsgButton.setVisibility(View.GONE);
                findViewById(R.id.mondify_note_name).setVisibility(View.GONE);
                findViewById(R.id.friends_info).setVisibility(View.GONE);
                findViewById(R.id.tel_info).setVisibility(View.VISIBLE);
                findViewById(R.id.public_qq).setVisibility(View.VISIBLE);
                findViewById(R.id.public_sina).setVisibility(View.VISIBLE);
                TextView mobile = (TextView) findViewById(R.id.mobile);
                // The phone number is shown only when it is non-empty and marked as bound;
                // otherwise the text view keeps its layout text.
                if (dto.user.tel != null && dto.user.tel.length() > 0 && dto.user.mobileBinded) {
                    mobile.setText(dto.user.tel);
                }
                TextView birthday = (TextView) findViewById(R.id.birthday);
                TextView birthdayThird = (TextView) findViewById(R.id.birthday_third);
                if (dto.user.birthday != null) {
                    birthday.setText(dto.user.birthday);
                    birthdayThird.setText(dto.user.birthday);
                } else {
                    // A missing birthday falls back to this fixed date in both the plain and the
                    // third-party birthday rows.
                    birthday.setText("1980-01-01");
                    birthdayThird.setText("1980-01-01");
                }
                TextView currentCity = (TextView) findViewById(R.id.current_city);
                currentCity.setText(dto.currentCity);
            } else {
                // The note-name row is offered only when the viewed user is a friend.
                if (dto.relation.isFriend) {
                    noteNameView.setVisibility(View.VISIBLE);
                    sendMsgButton.setVisibility(View.GONE);
                } else {
                    noteNameView.setVisibility(View.GONE);
                    sendMsgButton.setVisibility(View.GONE);
                }
                findViewById(R.id.friends_info).setVisibility(View.VISIBLE);
                findViewById(R.id.tel_info).setVisibility(View.GONE);
                findViewById(R.id.public_qq).setVisibility(View.GONE);
                findViewById(R.id.public_sina).setVisibility(View.GONE);
                TextView birthday = (TextView) findViewById(R.id.birthday_txt);
                if (dto.user.birthday != null) {
                    birthday.setText(dto.user.birthday);
                } else {
                    birthday.setText("1980-01-01");
                }
                TextView currentCity = (TextView) findViewById(R.id.current_city_txt);
                // A missing city shows the default_city string here, while the own-profile branch
                // passes the value through unchanged.
                if (dto.currentCity != null) {
                    currentCity.setText(dto.currentCity);
                } else {
                    currentCity.setText(getResources().getString(R.string.default_city));
                }
                TextView noteNameTxt = (TextView) findViewById(R.id.note_name);
                if (dto.displayName != null) {
                    noteNameTxt.setText(dto.displayName);
                }
            }

            // Types other than qqWeiboApp and sinaWeiboApp are ignored; if a type appears twice,
            // the later entry overwrites the earlier one.
            List<ShareLinkDto> shareLinks = dto.user.shareLinks;
            if (shareLinks != null && shareLinks.size() > 0) {
                for (ShareLinkDto shareLink : shareLinks) {
                    if (shareLink.type.equals("qqWeiboApp")) {
                        qqShareType = shareLink.type;
                        qqShareOpen = shareLink.isOpen;
                        qqShareUrl = shareLink.url4Touch;
                    } else if (shareLink.type.equals("sinaWeiboApp")) {
                        sinaShareType = shareLink.type;
                        sinaShareOpen = shareLink.isOpen;
                        sinaShareUrl = shareLink.url4Touch;
                    }
                }
            }
            // The bind row's click action follows the current state: unbinding when a mobile
            // number is bound, binding otherwise.
            if (dto.user.mobileBinded) {
                bindStatusView.setText(R.string.binded);
                bindTelView.setOnClickListener(new UnbindTelClickListener(this));
            } else {
                bindStatusView.setText(R.string.un_binded);
                bindTelView.setOnClickListener(new BindTelClickListener(this));
            }
            refreshShareViews();
        }
    }


    /**
     * The checkboxes always follow the stored open flags; rows are only ever made visible here,
     * never hidden again.
     */
    private void refreshShareViews() {
        sinaCheck.setChecked(sinaShareOpen);
        qqCheck.setChecked(qqShareOpen);

        if (qqShareType != null) {
            findViewById(R.id.qq_weibo).setVisibility(View.VISIBLE);
        }
        if (sinaShareType != null) {
            findViewById(R.id.sina_weibo).setVisibility(View.VISIBLE);
        }
        if (qqShareType != null || sinaShareType != null) {
            findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        }
        // The divider between the two share rows is shown only when both a QQ and a Sina link
        // exist; each of the other three cases hides it.
        if (qqShareType != null && sinaShareType == null) {
            findViewById(R.id.cut_line).setVisibility(View.GONE);
        } else if (sinaShareType != null && qqShareType == null) {
            findViewById(R.id.cut_line).setVisibility(View.GONE);
        } else if (sinaShareType == null && qqShareType == null) {
            findViewById(R.id.cut_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cut_line).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the resource text, a space, then clauseId as digits, with the span covering just
     * those digits. For example, text "Clause" and clauseId 12 give "Clause 12" with the span from
     * index 7 to 9; resId 0 gives " 12" with the span from 1 to 3.
     */
    public static SpannableStringBuilder buildSpannedText(Context context, int resId,
                                                          int clauseId,
                                                          Object span) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        Resources res = context.getResources();
        if (resId != 0) {
            ss.append(res.getString(resId));
        }
        ss.append(' ');
        int start = ss.length();
        ss.append(Integer.toString(clauseId));
        ss.setSpan(span, start, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }

    @Override
    protected String getErrorTitle(ServerRequest request) {
        return getResources().getString(R.string.personal_center);
    }

    @Override
    public void requestRefreshData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestRefreshUI() {

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {

            case DIALOG_DATE_PICKER:
                // The picker gets birthMonth minus one as its month argument, together with the
                // stored year and day.
                dialog = new DatePickerDialog(this, dateSetListener, birthYear,
                        birthMonth - 1, birthDay);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Zero-pads the month (birthMonth + 1) and the day to two digits. For example, year 1990,
     * birthMonth 2 and day 5: 3 < 10 gives "-0", and 5 < 10 gives "-0", so the result is
     * "1990-03-05". The text is then broadcast as the birthday action.
     */
    final void saveBirthday() {
        String month = birthMonth + 1 < 10 ? "-0" : "-";
        String day = birthDay < 10 ? "-0" : "-";
        birthdayText = birthYear + month + (birthMonth + 1) + day + birthDay;
        sendActionBroadcast(ACTION_BIRTHDAY);
    }


    /**
     * Action codes for sendActionBroadcast; the codes without a case there send the broadcast with
     * no extras.
     */
    private static final int ACTION_ZERO = 0x0000;
    private static final int ACTION_UNBIND = 0x0001;
    private static final int ACTION_TWO = 0x0002;
    private static final int ACTION_BIRTHDAY = 0x0003;
    private static final int ACTION_SHARE_SINA = 0x0004;
    private static final int ACTION_SHARE_QQ = 0x0005;
    private static final int ACTION_GET_BIND = 0x0006;

    /**
     * Every call sends one broadcast with the profilemain action and embed category; "_sub_view"
     * names the changed item, and some actions add a value under that same item key.
     */
    void sendActionBroadcast(int action) {
        Intent intent = new Intent();
        intent.setAction("com.melvetra.treasurehunter.filter.profilemain");
        intent.addCategory(Intent.CATEGORY_EMBED);
        switch (action) {
            case ACTION_UNBIND:
                intent.putExtra("_sub_view", "_item_profile_UnBind");
                break;
            // Sends the bare broadcast with no extras.
            case ACTION_TWO:
                break;
            case ACTION_BIRTHDAY:
                intent.putExtra("_sub_view", "_item_profile_birthDay");
                intent.putExtra("_item_profile_birthDay", birthdayText);
                break;
            case ACTION_SHARE_SINA:
                intent.putExtra("_sub_view", "_item_profile_Share_Sina");
                // The value sent is the checkbox state at send time, not the sinaShareOpen flag
                // stored by bindPlayerInfo.
                intent.putExtra("_item_profile_Share_Sina", sinaCheck.isChecked());
                break;
            case ACTION_SHARE_QQ:
                intent.putExtra("_sub_view", "_item_profile_Share_QQ");
                intent.putExtra("_item_profile_Share_QQ", qqCheck.isChecked());
                break;
            case ACTION_GET_BIND:
                intent.putExtra("_sub_view", "_item_profile_Get_Bind");
                break;
            default:
                break;
        }
        sendBroadcast(intent);
    }

    boolean allowEdit = true;
    boolean allowShare = true;

}
