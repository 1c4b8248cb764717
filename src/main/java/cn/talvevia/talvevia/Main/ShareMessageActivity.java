/*
 * Activity that shares the text from the "msg" extra after one server round. requestRefreshData
 * queues a request while needRefresh is set. onRequest refreshes the server settings when they
 * need updating and clears the flag. A request that ends without an exception hands the text to
 * the share helper.
 */
package cn.talvevia.talvevia.Main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Server.ServerRequestActivity;
import com.melvetra.HunterCommon.Server.Setting.HunterServerSetting;
import com.melvetra.HunterCommon.Third.Weibo.ShareContent;

public class ShareMessageActivity extends ServerRequestActivity {

	Handler handler = new Handler();
	/**
	 * Cleared in onRequest, so later refresh calls queue no second request.
	 */
	private boolean needRefresh = true;
	String shareText;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean onRequest(ServerRequest p_params) {
		if (HunterServerSetting.requestUpdate()) {
			HunterServerSetting.updatSetting();
		}

		needRefresh = false;
		return true;
	}

	@Override
	protected boolean onRequestEnd(ServerRequest p_params, Exception p_ex) {
		if (p_ex == null) {
			// Sharing runs only when the request ended without an exception.
			shareToWeibo(shareText);

		}
		return super.onRequestEnd(p_params, p_ex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Null if the extra is absent, and that null is what gets shared.
		shareText = getIntent().getStringExtra("msg");
		
	}

	@Override
	public void requestRefreshUI() {
	}

	@Override
	public void requestRefreshData() {
		if (needRefresh)
			putNewRequest(0, 0);
	}

	@Override
	public void onClick(DialogInterface p_dialog, int p_which,
			boolean p_isChecked) {
		// Any dialog choice closes the dialog and ends the activity.
		p_dialog.cancel();
		finish();
	}

	public void shareToWeibo(String text) {
		ShareContent.share(this, text,
				new WeiboShareListener(this));
	}

}
