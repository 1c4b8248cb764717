/*
 * Owns the popup and the channel that is currently sharing. showSharePanel builds the panel in
 * code from its ShareConfig and replaces any open popup. A tap, like share(itemId), creates a
 * fresh ShareBase for the item by reflection and keeps it in current until the next share or
 * onDestroy, so activity results and lifecycle calls still reach the channel after the popup has
 * closed.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.general.lib.R;

import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.e;

import General.Share.model.ShareItem;
import General.util.LogUtils;

import java.util.List;

/**
 * 显示分享面板并执行所选的分享。
 *
 * 使用步骤：
 * 1. 设定SharePanel的分享内容
 * 2. showSharePanel(panel, parentId) 在parentId的视图上弹出面板，或share(itemId) 直接分享到一个项目
 * 3. Activity的onActivityResult、onResume、onPause和onDestroy转给本类，交给正在分享的渠道
 *
 * 分享结果由SharePanel报给它的回调。
 */
public class ShareHelper {

	private SharePanel panel;
	/** 正在分享的渠道 */
	private ShareBase current;
	private PopupWindow window;

	public ShareHelper() {
	}

	public void setSharePanel(SharePanel panel) {
		this.panel = panel;
	}

	/**
	 * 弹出分享面板，项目来自panel.getItems()。
	 * @param panel 分享内容和配置
	 * @param parentId 面板依附的视图ID，如android.R.id.content
	 */
	public void showSharePanel(SharePanel panel, int parentId) {
		// Remembering the panel here also lets a later share(itemId) work without setSharePanel.
		this.panel = panel;
		Activity activity = panel.activity;
		ShareConfig config = panel.config;
		// The click listener captures this list, and grid positions index straight into it.
		final List<ShareItem> items = panel.getItems();

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(config.backgroundRes);
		layout.setPadding(config.xSpacing, config.ySpacing, config.xSpacing, config.ySpacing);
		// Focusable in touch mode lets the layout receive key events, which the back-key listener
		// needs.
		layout.setFocusableInTouchMode(true);

		if (config.showTitle) {
			TextView title = new TextView(activity);
			title.setText(R.string.umeng_div_title);
			title.setGravity(Gravity.CENTER);
			layout.addView(title);
		}

		GridView grid = new GridView(activity);
		grid.setNumColumns(config.numColumns);
		grid.setHorizontalSpacing(config.xSpacing);
		grid.setVerticalSpacing(config.ySpacing);
		grid.setAdapter(new ItemAdapter(activity, items, config));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				share(items.get(position));
			}
		});
		layout.addView(grid);

		if (config.showExit) {
			// The four-argument constructor applies exitButtonStyle as the button's default style
			// resource.
			Button exit = new Button(activity, null, 0, config.exitButtonStyle);
			exit.setText(R.string.umeng_div_cancel);
			exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			layout.addView(exit);
		}

		if (config.keycodeBack) {
			layout.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only ACTION_UP is handled, so one press dismisses once.
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						dismiss();
						return true;
					}
					return false;
				}
			});
		}

		// Any open popup is closed first, so only one panel shows at a time.
		dismiss();
		// The final true makes the popup focusable, so it takes key input, including the back key.
		window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A transparent background drawable lets outside touches dismiss the popup while the
		// layout's own background stays visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		if (config.shareAnim) {
			window.setAnimationStyle(android.R.style.Animation_InputMethod);
		}
		// parentId must name a view already attached to the activity's window, because the popup
		// is anchored through it.
		window.showAtLocation((View) activity.findViewById(parentId), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 不显示面板，直接分享到setSharePanel所设面板中ID为itemId的项目；面板里没有这个项目时不做事。
	 */
	public void share(int itemId) {
		if (panel == null) {
			return;
		}
		// The first item with a matching id wins. getItems is called again here rather than
		// reusing the list shown in the grid.
		for (ShareItem item : panel.getItems()) {
			if (item.id == itemId) {
				share(item);
				return;
			}
		}
	}

	/** 关闭面板，用项目的分享类分享面板的内容，结果报给面板。 */
	void share(ShareItem item) {
		dismiss();
		try {
			// Only the Activity constructor is looked up. A share class without one is logged and
			// skipped, and nothing is reported to the panel.
			current = (ShareBase) item.shareClass.getConstructor(Activity.class).newInstance(panel.activity);
		} catch (Exception e) {
			LogUtils.debugLog(ShareHelper.class, "no share class for " + item.label + ": " + e);
			return;
		}
		current.setShareContent(panel);
		// 面板在分享成功后向同一个分享服务取平台的账号信息，所以在分享前设定
		panel.socialService = e.a("com.umeng.share", a_2.SOCIAL);
		// The panel is passed as the listener again, so the result reaches it; the content comes
		// from the panel's fields, not the copies stored on the channel.
		current.shareWithImage(panel.title, panel.text, panel.link, panel.image, panel);
	}

	public void dismiss() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		// Cleared even when not showing, so the next showSharePanel starts fresh.
		window = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (current != null) {
			current.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onResume() {
		if (current != null) {
			current.onResume();
		}
	}

	public void onPause() {
		if (current != null) {
			current.onPause();
		}
	}

	/** 关闭面板，结束正在分享的渠道。 */
	public void onDestroy() {
		dismiss();
		if (current != null) {
			current.onDestroy();
			// Dropping current stops later lifecycle calls from reaching a destroyed channel.
			current = null;
		}
	}

	/** 面板上的项目：图标在上，名称在下。 */
	static class ItemAdapter extends BaseAdapter {
		private final Activity activity;
		private final List<ShareItem> items;
		private final ShareConfig config;

		ItemAdapter(Activity activity, List<ShareItem> items, ShareConfig config) {
			this.activity = activity;
			this.items = items;
			this.config = config;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareItem item = items.get(position);
			LinearLayout cell = new LinearLayout(activity);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView icon = new ImageView(activity);
			if (item.iconRes != -1) {
				icon.setImageResource(item.iconRes);
			}
			float density = activity.getResources().getDisplayMetrics().density;
			// iconSize is in dp: 48 at a density of 3.0 gives 144 pixels.
			int size = (int) (config.iconSize * density);
			cell.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView label = new TextView(activity);
			label.setText(item.label);
			label.setGravity(Gravity.CENTER);
			cell.addView(label);
			return cell;
		}
	}
}
