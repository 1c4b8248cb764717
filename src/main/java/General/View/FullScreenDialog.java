/*
 * Dialog in the divdialog style whose owner is the Activity that creates it. Its helper sizes the
 * window attributes against an activity: full display width, and either the activity content
 * height or the display height minus the visible frame's top.
 */
package General.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.general.lib.R;

/**
 * 全屏对话框
 *
 */
public class FullScreenDialog extends Dialog {

	/**
	 * 构造
	 */
	public FullScreenDialog(Context context) {
		super(context, R.style.divdialog);

		// The context must be an Activity; any other context fails this cast with a
		// ClassCastException.
		Activity owner = (Activity) context;
		setOwnerActivity(owner);
	}

	public void setFullSize(Activity owner) {
		// Gravity.CENTER takes the display-height branch of setSizeForActivity.
		setSizeForActivity(owner, Gravity.CENTER);
	}

	/**
	 * 对齐某个Activity
	 * 
	 * @param owner
	 *            Activity
	 * @param align
	 *            对齐方式
	 */
	public void setSizeForActivity(Activity owner, int align) {
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();

		DisplayMetrics d = new DisplayMetrics();
		owner.getWindowManager().getDefaultDisplay().getMetrics(d);// 获取屏幕相关信息

		Rect r = new Rect();

		// The visible frame comes from this dialog's own decor view, while the display metrics
		// come from the owner's window manager.
		window.getDecorView().getWindowVisibleDisplayFrame(r);

		View cview = owner.getWindow().findViewById(android.R.id.content);
		if (cview != null && align == Gravity.BOTTOM) {
			wl.height = cview.getHeight();
		} else {
			// Example: on a 1920-pixel-high display with r.top at 60, the height becomes 1860.
			wl.height = d.heightPixels - r.top; // 设置Dialog高度
		}
		wl.width = d.widthPixels; // 设置Dialog宽度为全屏

	}

}
