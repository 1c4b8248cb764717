/*
 * Custom popup dialog with a title, message, optional extra content and up to three buttons, all
 * hidden until a setter shows them. Callers build it through chainable setters. Each button setter
 * stores a DialogInterface listener and routes the button's click to this dialog's onClick.
 * onClick maps left to NEGATIVE, center to NEUTRAL and right to POSITIVE, and cancels the dialog
 * when no listener was set. The two-argument constructor can show a remember checkbox. When that
 * box is ticked, pressing the left button records a flag through AppPrefs under the static
 * rememberKey.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.DialogHelper;

import th.ellazo.service2.dto.InfoDto;

public class PopupDialog2 extends Dialog implements View.OnClickListener {
    /**
     * This key is static, so it is shared by every instance. onClick passes its value at click
     * time to AppPrefs.
     */
    public static String rememberKey = "";
    RelativeLayout backgroundLayout;
    TextView titleView;
    TextView messageView;
    ViewGroup contentContainer;
    Button leftButton, rightButton, centerButton;
    DialogInterface.OnClickListener leftListener, rightListener, centerListener;
    /**
     * Stays null unless the dialog was built with the checkbox enabled. onClick checks it for null
     * before reading it.
     */
    CheckBox rememberCheckBox = null;
    /**
     * Opened in initViews from the preferences file named by upgradeAgainKey.
     */
    SharedPreferences preferences = null;
    String upgradeAgainKey = "ISUPGREADEAGAIN";
    Activity activity = null;
    /**
     * Holds the dto given to setCenterButton, but only when that dto has a link.
     */
    InfoDto<Void> info = null;
    Dialog dialog;

    /** 不显示checkbox初始化 */
    public PopupDialog2(Activity activity) {
        // setContentView must run before initViews, because initViews looks up the layout's views
        // by id.
        super(DialogHelper.resolveContext(activity), R.style.popup_dialog);
        setContentView(R.layout.popup_dial);
        // This constructor always hides the remember-checkbox row.
        findViewById(R.id.is_upgrade_again).setVisibility(View.GONE);
        this.activity = activity;
        // activity is assigned on the line above because initViews reads the activity's display
        // and shared preferences.
        initViews();
    }

    /** 根据参数决定是否显示checkbox初始化 */
    public PopupDialog2(Activity activity, boolean bol) {
        super(DialogHelper.resolveContext(activity), R.style.popup_dialog);
        setContentView(R.layout.popup_dial);
        this.activity = activity;
        initViews();
        // When bol is true the row is shown and the checkbox is kept for onClick; otherwise
        // rememberCheckBox stays null.
        if (bol) {
            findViewById(R.id.is_upgrade_again).setVisibility(View.VISIBLE);
            rememberCheckBox = (CheckBox) findViewById(R.id.is_upgrade_again_checkbox);
        } else {
            findViewById(R.id.is_upgrade_again).setVisibility(View.GONE);
        }
    }

    /**
     * Binds the view fields, sizes the dialog root, and hides all three buttons until a setter
     * enables them.
     */
    private void initViews() {
        setCanceledOnTouchOutside(true);
        View v = findViewById(R.id.root);
        Display disp = activity.getWindowManager().getDefaultDisplay();
        // The cast requires the root view's parent to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
        // The width is set to the shorter screen side, so it is the same in both orientations. For
        // example, a 1080×1920 display gives 1080 whether it is held upright or sideways.
        if (disp.getHeight() < disp.getWidth()) {
            params.width = disp.getHeight();
        } else {
            params.width = disp.getWidth();
        }
        v.setLayoutParams(params);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        backgroundLayout = (RelativeLayout) findViewById(R.id.dialog_bg);
        // Linkify.ALL makes web addresses, email addresses, phone numbers and map addresses in the
        // message clickable.
        messageView.setAutoLinkMask(Linkify.ALL);
        leftButton = (Button) findViewById(R.id.left);
        leftButton.setVisibility(View.GONE);
        rightButton = (Button) findViewById(R.id.right);
        rightButton.setVisibility(View.GONE);
        centerButton = (Button) findViewById(R.id.center);
        centerButton.setVisibility(View.GONE);
        contentContainer = (ViewGroup) findViewById(R.id.content);
        preferences = activity.getSharedPreferences(upgradeAgainKey, Context.MODE_PRIVATE);
    }

    /**
     * All setters return this so calls can be chained while the dialog is being built.
     */
    public PopupDialog2 setTitleIcon(Drawable drawable) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    public PopupDialog2 setTitleIconRes(int r) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(r, 0, 0, 0);
        return this;
    }

    public PopupDialog2 setCancelableFlag(boolean flag) {
        super.setCancelable(flag);
        return this;
    }

    public PopupDialog2 setBackgroundRes(int r) {
        backgroundLayout.setBackgroundResource(r);
        return this;
    }

    public PopupDialog2 setMessageText(String msg) {
        messageView.setText(msg);
        return this;
    }

    public PopupDialog2 setMessageRes(int r) {
        messageView.setText(r);
        return this;
    }

    /**
     * Writes the title into the custom title view instead of the window title. It returns void
     * because it overrides Dialog.setTitle.
     */
    @Override
    public void setTitle(int r) {
        titleView.setText(r);
    }

    public PopupDialog2 setTitleRes(int r) {
        titleView.setText(r);
        return this;
    }

    public PopupDialog2 setTitleText(String t) {
        titleView.setText(t);
        return this;
    }

    /**
     * Does the same as setTitleText.
     */
    public PopupDialog2 setTitleValue(String t) {
        titleView.setText(t);
        return this;
    }

    /**
     * A null listener still shows the button; clicking it then cancels the dialog.
     */
    public PopupDialog2 setLeftButtonRes(int r, DialogInterface.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(r);
        leftListener = listener;
        leftButton.setOnClickListener(this);
        return this;
    }

    public PopupDialog2 setLeftButtonText(String t, DialogInterface.OnClickListener listener) {
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(t);
        leftListener = listener;
        leftButton.setOnClickListener(this);
        return this;
    }

    public PopupDialog2 setRightButtonRes(int r, DialogInterface.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(r);
        rightListener = listener;
        rightButton.setOnClickListener(this);
        return this;
    }

    /**
     * @param t 内容
     * @param listener 回调
     */
    public PopupDialog2 setCenterButton(InfoDto<Void> t, DialogInterface.OnClickListener listener) {
        // A null dto, or one without a link, is ignored and the center button stays hidden.
        // Otherwise the button label comes from link.name.
        if (t != null && t.link != null) {
            info = t;
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setText(t.link.name);
            centerListener = listener;
            centerButton.setOnClickListener(this);
        }
        return this;
    }

    public PopupDialog2 setRightButtonText(String t, DialogInterface.OnClickListener listener) {
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(t);
        rightListener = listener;
        rightButton.setOnClickListener(this);
        return this;
    }

    /**
     * Views are added to the content container in call order.
     */
    public PopupDialog2 appendContent(View v) {
        contentContainer.addView(v);
        return this;
    }

    public PopupDialog2 appendContentWithParams(View v, FrameLayout.LayoutParams layoutParams) {
        contentContainer.addView(v, layoutParams);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so only the three button ids react. The dialog passes itself as
        // the DialogInterface argument.
        int id = v.getId();
        if (id == R.id.left) {
            if (leftListener != null) {
                leftListener.onClick(this, Dialog.BUTTON_NEGATIVE);
            } else {
                this.cancel();
            }
            // The flag is saved only for the left button, and only after its listener or the
            // cancel has already run.
            if (rememberCheckBox != null && rememberCheckBox.isChecked()) {
                AppPrefs.setUpgradeAgainFlag(activity, PopupDialog2.rememberKey);
            }
        } else if (id == R.id.center) {
            if (centerListener != null) {
                centerListener.onClick(this, Dialog.BUTTON_NEUTRAL);
            } else {
                this.cancel();
            }
        } else if (id == R.id.right) {
            if (rightListener != null) {
                rightListener.onClick(this, Dialog.BUTTON_POSITIVE);
            } else {
                this.cancel();
            }
        }
    }

}
