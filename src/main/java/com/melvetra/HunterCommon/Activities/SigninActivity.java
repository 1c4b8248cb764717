/*
 * Base sign-in list that runs two kinds of request and reports sign state by broadcast.
 * REQUEST_STATUS asks whether the user signed in today. REQUEST_INFO signs in through
 * requestSignIn and rebuilds the page through buildPage, both of which subclasses supply.
 * onRequestEnd then either broadcasts the status, or shows the sign-in reply as a toast and
 * applies the page. Each broadcast carries returnSignKey so the host screen can recognise it.
 */
package com.melvetra.HunterCommon.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.melvetra.HunterCommon.ActionNames;
import com.melvetra.HunterCommon.ExtraKeys;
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

public class SigninActivity extends SigninListActivity
{

	/**
	 * REQUEST_LIST and REQUEST_NONE are both 0.
	 */
	private static final int REQUEST_LIST = 0;

	private static final int REQUEST_NONE = 0;

	protected static final int REQUEST_INFO = 3846;

	private static final int REQUEST_STATUS = 2;

	private final String pendingKey = null;

	private boolean loading = false;

	/**
	 * Set in onRequest for REQUEST_INFO and cleared in onRequestEnd once shown; while it is null,
	 * onRequestEnd skips the toast.
	 */
	InfoDto<Void> pendingInfo = null;

	TextView infoText = null;

	BooleanDto signInStatus = null;

	/**
	 * Key the host passes through GuildActivity.signExtraKey; a missing key becomes an empty
	 * string.
	 */
	String returnSignKey = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		returnSignKey = getIntent().getStringExtra(GuildActivity.signExtraKey);
		if (returnSignKey == null)
		{
			returnSignKey = "";
		}

		Log.d("SigninActivity", "returnSignKey=" + returnSignKey);
	}

	@Override
	public void refreshManually(boolean fromUser)
	{
		// Queues a status check with every manual refresh.
		putNewRequest(0, REQUEST_STATUS);
		super.refreshManually(fromUser);
	}

	public void reloadData()
	{
		// If the location is not ready yet, the SigninRefreshCallback passed here calls reloadData
		// again from onLocationReady.
		if (ensureLocation(new SigninRefreshCallback(this)))
		{
			BaseAdapter adapter = getAdapter();
			adapter.notifyDataSetInvalidated();
			putNewRequest(REQUEST_NONE, REQUEST_INFO);
		}
	}

	protected InfoDto<Void> requestSignIn(ServerRequest request)
	{
		return null;
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	protected boolean onRequest(ServerRequest request)
	{
		switch (request.requestId)
		{
		case REQUEST_STATUS:
			signInStatus = CityConfig.getSignIn().hadSignedInToday(
					DtoSignInSource.Activity, getRequestId(), "");
			break;
		case REQUEST_INFO:
			pendingInfo = requestSignIn(request);
			// Rebuilds the page with a fresh request (id REQUEST_NONE, -1, null) and returns it as
			// this request's result.
			request.result = buildPage(new ServerRequest(REQUEST_NONE, -1, null));
			break;
		}
		return super.onRequest(request);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e)
	{

		super.onRequestEnd(request, e);
		// For example, a finished status request leaves pendingInfo null, so signInStatus.value is
		// broadcast and true is returned without a toast.
		if (e != null || (pendingInfo == null))
		{
			switch (request.requestId)
			{
			case REQUEST_STATUS:
				if (signInStatus != null)
				{
					broadcastSignResult(REQUEST_NONE, signInStatus.value);
				}
				break;
			}
			return true;
		}
		InfoDto<Void> dto = pendingInfo;
		pendingInfo = null;
		showToast(dto);
		return applyPageKeep(request, e);
	}

	@SuppressWarnings("incomplete-switch")
	private void broadcastSignResult(int code, boolean success)
	{
		Intent intent = new Intent();
		intent.setAction(ActionNames.SIGN_SUCCESS);
		intent.addCategory(Intent.CATEGORY_EMBED);
		intent.setPackage(getPackageName());

		switch (code)
		{
		case REQUEST_NONE:
			intent.putExtra(ExtraKeys.SUB_VIEW, returnSignKey);
			intent.putExtra(returnSignKey, success);
			break;
		}
		sendBroadcast(intent);
	}

	protected void showToast(InfoDto<Void> dto)
	{
		LayoutInflater inflater = LayoutInflater.from(SigninActivity.this);
		View toastRoot = inflater.inflate(R.layout.toast_layout,
				(ViewGroup) findViewById(R.id.toast_layout_root));

		infoText = (TextView) toastRoot.findViewById(R.id.info);

		infoText.setText(dto.info);

		Toast toast = new Toast(SigninActivity.this);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

		// Every reply that reaches the toast also reports the screen as signed.
		broadcastSignResult(REQUEST_NONE, true);
	}

	@Override
	protected String getErrorTitle(ServerRequest request)
	{
		return getResources().getString(R.string.signin_failed);
	}

	@Override
	protected RequestAbsListActivity<CheckInDto>.PageResult buildPage(ServerRequest request)
	{
		return null;
	}

}
