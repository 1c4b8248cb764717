/*
 * Builds a dialog with a custom layout whose title, message, extra content and any number of
 * buttons are set by chained calls before show. Each button is inflated from a soft or heavy
 * layout and given an integer id. It is recorded under that id in buttonViews and buttonListeners.
 * The dialog itself is every button's click listener and routes a click to the listener stored for
 * that id. Text-titled buttons draw ids from a running counter kept in buttonIdsByText, while
 * resource-titled buttons use the string resource id itself.
 */
package com.melvetra.HunterCommon.Widget.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.WebInterface.WebHomeActivity;
import com.melvetra.HunterCommon.util.DialogHelper;

import java.util.HashMap;

import th.ellazo.service2.dto.InfoDto;

/**
 * 多按钮对话框
 */
public class PopupDialog extends Dialog implements DialogInterface.OnClickListener,
        View.OnClickListener {

    Dialog dialog;

    public static final int BUTTON_STYLE_SOFT = 0; // : 软按钮
    public static final int BUTTON_STYLE_HEAVY = 1; // : 硬按钮

    public static String defaultText = "";

    CheckBox checkBox = null;

    Context context = null;

    InfoDto<Void> info = null;

    /**
     * Next id for a text-titled button. It only grows, so a removed title never frees its id.
     */
    int buttonCount = 0;

    /**
     * 按钮上的文字和ID的对应关系
     */
    public HashMap<String, Integer> buttonIdsByText = new HashMap<String, Integer>();

    /**
     * 按钮的点击事件对应关系
     */
    public HashMap<Integer, DialogInterface.OnClickListener> buttonListeners =
            new HashMap<Integer, DialogInterface.OnClickListener>();

    /**
     * 按钮和ID的对应关系
     */
    public HashMap<Integer, View> buttonViews = new HashMap<Integer, View>();

    TextView titleView;

    TextView messageView;
    LinearLayout contentLayout;
    LinearLayout buttonContainer;

    /**
     * 设置标题的icon
     * 
     * @param drawable
     */
    public PopupDialog setIcon(Drawable drawable) {
        // Places the icon at the start of the title, sized to its own intrinsic bounds.
        titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /**
     * 设置标题的icon
     * 
     * @param resId
     */
    public PopupDialog setIconRes(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    public PopupDialog setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    public PopupDialog setMessageRes(int msgId) {
        messageView.setText(msgId);
        return this;
    }

    /**
     * Writes into the layout's own title view instead of the dialog window's title.
     */
    @Override
    public void setTitle(int resid) {
        titleView.setText(resid);
    }

    public PopupDialog setTitleRes(int taskId) {
        titleView.setText(taskId);
        return this;
    }

    public PopupDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * 客户端外面调用 ---确定按钮
     */
    public PopupDialog setPositiveButton(DialogInterface.OnClickListener onClickListener) {
        // With no listener the dialog itself is used, and its onClick just cancels the dialog. The
        // label is the platform OK string and the style is heavy.
        return addButton(android.R.string.ok, onClickListener == null ? this : onClickListener,
                         PopupDialog.BUTTON_STYLE_HEAVY);
    }

    /**
     * 客户端外面调用 ---取消按钮
     */
    public PopupDialog setNegativeButton(DialogInterface.OnClickListener onClickListener) {
        // Same null fallback as the OK button, but with the platform cancel string and the soft
        // style.
        return addButton(android.R.string.cancel, onClickListener == null ? this : onClickListener,
                         PopupDialog.BUTTON_STYLE_SOFT);
    }

    /**
     * 客户端外面调用 ---确定按钮
     */
    public PopupDialog setPositiveButton(String title, DialogInterface.OnClickListener onClickListener) {
        // The titled positive variants use the soft style and pass the listener as given. A null
        // listener makes the button do nothing when clicked.
        return addButton(title, onClickListener, PopupDialog.BUTTON_STYLE_SOFT);
    }

    /**
     * 客户端外面调用 ---确定按钮
     */
    public PopupDialog setPositiveButton(int title, DialogInterface.OnClickListener onClickListener) {
        return addButton(title, onClickListener, PopupDialog.BUTTON_STYLE_SOFT);
    }

    /**
     * 客户端外面调用 ---取消按钮
     */
    public PopupDialog setNegativeButton(String title, DialogInterface.OnClickListener onClickListener) {
        // The titled negative variants use the heavy style. They have no cancel fallback for a
        // null listener.
        return addButton(title, onClickListener, PopupDialog.BUTTON_STYLE_HEAVY);
    }

    /**
     * 客户端外面调用 ---取消按钮
     */
    public PopupDialog setNegativeButton(int title, DialogInterface.OnClickListener onClickListener) {
        return addButton(title, onClickListener, PopupDialog.BUTTON_STYLE_HEAVY);
    }

    public PopupDialog addButton(String title, OnClickListener listener, int buttonStyle) {

        // The first button with a given text gets the current counter value, e.g. 0, then 1 for
        // the next new text. A later button with the same text reuses that id, so the maps then
        // point to the newer view.
        Integer id = buttonIdsByText.get(title);
        if (id == null) {
            buttonIdsByText.put(title, buttonCount++);
            id = buttonCount - 1;
        }
        Button button = createButton(buttonStyle);
        button.setText(title);
        return addButtonView(button, id, listener);
    }

    public PopupDialog addButton(int titleId, OnClickListener listener, int buttonStyle) {
        Button button = createButton(buttonStyle);
        // The resource id becomes the view id and map key in addButtonView. Only resource-titled
        // buttons get the 16 text size.
        button.setText(titleId);
        button.setTextSize(16);

        return addButtonView(button, titleId, listener);
    }

    /**
     * 生成一个按钮
     * 
     * @param buttonStyle
     * @return
     */
    private Button createButton(int buttonStyle) {
        Button button = null;

        // Only the two style constants inflate a button; any other value leaves the result null.
        switch (buttonStyle) {
            case BUTTON_STYLE_SOFT:
                button =
                        (Button) LayoutInflater.from(context)
                                .inflate(R.layout.dialog_button_soft, null);
                break;
            case BUTTON_STYLE_HEAVY:
                button =
                        (Button) LayoutInflater.from(context)
                                .inflate(R.layout.dialog_button_heavy, null);
                break;
            default:
                break;
        }
        return button;
    }

    /**
     * 放置按钮
     * 
     * @param button
     * @param id
     * @param listener
     * @return
     */
    private PopupDialog addButtonView(View button, int id, OnClickListener listener) {
        // Registering under an id replaces any earlier view and listener stored with that id.
        buttonViews.put(id, button);
        button.setId(id);
        buttonListeners.put(id, listener);
        // Clicks go through this dialog's onClick(View), which looks up the listener by the view
        // id set above.
        button.setOnClickListener(this);
        // Weight 1 with match-parent width lets buttons share a horizontal row evenly and fill the
        // width when stacked.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.enhance_dialog_button_margin);
        layoutParams.setMargins(margin, margin, margin, margin);
        buttonContainer.addView(button, layoutParams);
        return this;
    }

    public PopupDialog removeButtonById(int id) {

        // Only ids still registered are taken out of the container; an unknown id is a no-op.
        View view = buttonViews.remove(id);
        if (view != null) {
            buttonListeners.remove(id);
            buttonContainer.removeView(view);
        }
        return this;
    }

    public PopupDialog removeButton(String title) {
        // Dropping the title mapping means adding the same text again draws a fresh id from the
        // counter.
        Integer id = buttonIdsByText.remove(title);
        if (id != null) {
            removeButtonById(id);
        }
        return this;
    }

    /**
     * 添加自定义的视图
     * 
     * @param view
     */
    public PopupDialog addContentView(View view) {
        contentLayout.addView(view);
        return this;
    }

    public PopupDialog addContentViewWithParams(View view, FrameLayout.LayoutParams params) {
        contentLayout.addView(view, params);

        return this;
    }

    /**
     * 构造函数
     * 
     * @param activity
     */
    public PopupDialog(Activity activity) {
        // DialogHelper.resolveContext supplies the context the dialog is built on. The activity
        // itself is kept in context for inflating buttons and reading dimensions.
        super(DialogHelper.resolveContext(activity), R.style.popup_dialog);

        // Every setter relies on the four views found right after the content view is set here.
        setContentView(R.layout.enhance_popup_dial);

        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        contentLayout = (LinearLayout) findViewById(R.id.content);
        buttonContainer = (LinearLayout) findViewById(R.id.btn_container);
        context = activity;

        View root = findViewById(R.id.root);
        Display display = activity.getWindowManager().getDefaultDisplay();
        FrameLayout.LayoutParams params =
                (android.widget.FrameLayout.LayoutParams) root.getLayoutParams();
        // Root width is the display's shorter side: on a 1080x1920 screen it is 1080 in both
        // portrait and landscape, so rotation keeps the same width.
        if (display.getHeight() < display.getWidth()) {
            params.width = display.getHeight();
        } else {
            params.width = display.getWidth();
        }
        root.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        int clickedId = v.getId();
        // Negative ids are ignored; otherwise the stored listener gets this dialog and the button
        // id as its which value.
        if (clickedId >= 0) {
            OnClickListener listener = buttonListeners.get(clickedId);
            if (listener != null) {
                listener.onClick(this, clickedId);
            }
        }
    }

    @Override
    public void show() {
        // Orientation is chosen at show time, so all adds and removes made before it count.
        // Exactly two buttons sit side by side, while one, or three or more, are stacked.
        if (buttonViews.size() == 2) {
            buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            buttonContainer.setOrientation(LinearLayout.VERTICAL);
        }
        super.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Default listener for the parameterless OK and cancel buttons: any click simply cancels
        // the dialog.
        dialog.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog only while WebHomeActivity.isExit is false; when it is true the
        // press is swallowed.
        if (!WebHomeActivity.isExit) {
            WebHomeActivity.isExit = false;
            super.onBackPressed();
        }
    }

}
