/*
 * Sign-in list screen that checks on creation whether the user has already signed in today and
 * announces the answer by broadcast. onRequest does the work for each request code and parks its
 * results in signinResult and pendingInfo. onRequestEnd then turns them into a broadcast or a
 * centered toast. initFooter queues the info request only after ensureLocation confirms a
 * location.
 */
package com.melvetra.HunterCommon.TV;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.HunterCommon.Guild.GuildActivity;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Activity.SigninListActivity;

import th.ellazo.service2.dto.BooleanDto;
import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.enums.DtoSignInSource;
import th.ellazo.service2.CityConfig;

public class TVSigninActivity extends SigninListActivity {
	private static final int REQUEST_REFRESH = 0;
	private static final int REQUEST_LOAD = 0;
	private static final int REQUEST_SIGNIN = 2;
	protected static final int REQUEST_INFO = 3846;

	private final String placeholder = null;
	private boolean pending = false;

	/**
	 * Filled by the REQUEST_INFO case of onRequest and cleared in onRequestEnd once its toast is
	 * shown.
	 */
	InfoDto<Void> pendingInfo = null;
	/** 弹出框textView **/
	TextView infoView = null;
	BooleanDto signinResult = null;
	/**
	 * Key read from the launching intent, used both as the _sub_view value and as the extra name
	 * of the broadcast flag.
	 */
	String returnSignKey = "";

	@Override
	protected RequestAbsListActivity<CheckInDto>.PageResult buildPage(ServerRequest request) {
		return null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts the check of whether the user signed in today, handled by the REQUEST_SIGNIN case
		// of onRequest.
		putNewRequest(REQUEST_LOAD, REQUEST_SIGNIN);

		returnSignKey = getIntent().getStringExtra(GuildActivity.signExtraKey);
		// A missing extra becomes an empty key, so the broadcast extras never use a null name.
		if (returnSignKey == null)
			returnSignKey = "";
		Log.d("TVSigninActivity", "returnSignKey=" + returnSignKey);
	}

	@Override
	public void refreshManually(boolean flag) {
		super.refreshManually(flag);
	}

	public void initFooter() {
		// The info request is queued only when ensureLocation returns true; the listener passed in
		// calls initFooter again from onLocationReady. The adapter is invalidated before the
		// request is queued.
		if (ensureLocation(new TVSigninListener(this))) {
			getAdapter().notifyDataSetInvalidated();
			putNewRequest(REQUEST_LOAD, REQUEST_INFO);
		}
	}

	protected InfoDto<Void> loadInfo(ServerRequest paramServerRequest) {
		return null;
	}

	@Override
	protected boolean onRequest(ServerRequest request) {
		switch (request.requestId) {
			// Asks CityConfig's sign-in service whether an Npc-source sign-in with this activity's
			// request id already happened today.
			case REQUEST_SIGNIN:
				// 记录签到
				this.signinResult = th.ellazo.service2.CityConfig
						.getSignIn().hadSignedInToday(DtoSignInSource.Npc,
								getRequestId(), "");
				break;
			case REQUEST_INFO:
				// The loaded info is kept for onRequestEnd, and the request's result becomes a
				// page built from a new REQUEST_LOAD request.
				pendingInfo = loadInfo(request);
				request.result = buildPage(new ServerRequest(
						REQUEST_LOAD, -1, null));
				break;
			default:
				break;
		}	
		return super.onRequest(request);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception exception) {
		super.onRequestEnd(request, exception);
		boolean flag;
		// With no error and info pending, the toast reports success and the page result is
		// returned. Otherwise a sign-in request broadcasts signinResult.value (false when no
		// result was set) and true is returned.
		if (exception == null && this.pendingInfo != null) {
			InfoDto<Void> dto = this.pendingInfo;
			
			// Cleared before the toast, so a later request that ends without new info takes the
			// other path.
			this.pendingInfo = null;
			showInfoToast(dto);
			flag = applyPageKeep(request, exception);
		} else {
			switch (request.requestId) {
				case REQUEST_SIGNIN:
					// signinResult stays null when the sign-in call failed, which is reported
					// as false.
					broadcastSigninResult(0, signinResult != null && signinResult.value);
					break;
				default:
					break;
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * Sends an embed-category broadcast. Only result 0 attaches extras: returnSignKey under
	 * _sub_view, and flag stored under that key, the same shape StoreActivityReceiver reads. Every
	 * caller here passes 0.
	 */
	private void broadcastSigninResult(int result, boolean flag) {
		Intent intent = new Intent();
		intent.setAction("com.melvetra.sigin_is_sucess");
		intent.addCategory(Intent.CATEGORY_EMBED);

		switch (result) {

			case 0:
	
				intent.putExtra("_sub_view", returnSignKey);
				intent.putExtra(returnSignKey, flag);
				break;
		}
		sendBroadcast(intent);
	}

	protected void showInfoToast(InfoDto<Void> dto) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		infoView = (TextView) layout.findViewById(R.id.info);
		infoView.setText(dto.info);
		Toast toast = new Toast(this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
		broadcastSigninResult(0, true);
	}

	@Override
	protected String getErrorTitle(ServerRequest request) {
		return getResources().getString(R.string.signin_failed);
	}
	
};
