/*
 * Sign-in tab for one activity: it signs in either with a scanned code or with the device
 * location, and lists sign-ins filtered by sex. A scanned code arrives in onActivityResult and
 * waits in scanResult until a refresh routes through reloadData, where requestSignIn uses it up.
 * The sex filter arrives by broadcast through SexTypeReceiver, which rewrites sexFilter2 and
 * requests a new page.
 */
package com.melvetra.HunterCommon.Activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.melvetra.HunterCommon.ActionNames;
import com.melvetra.HunterCommon.QR.ScannerActivity;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestAbsListActivity;
import com.melvetra.HunterCommon.Widget.Adapter.SigninListAdapter;

import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSexType;
import th.ellazo.service2.dto.enums.DtoSignInSource;
import th.ellazo.service2.CityConfig;

public class ActivitiesSignActivity extends SigninActivity
{
	private static final int REQUEST_SCAN = 0;

	private String scanResult = null;

	BroadcastReceiver sexReceiver;

	static final int SEX_ALL = 3;

	static final int SEX_MALE = 4;

	static final int SEX_FEMALE = 5;

	/**
	 * Written by SexTypeReceiver and read by fetchPage.
	 */
	int sexFilter2 = SEX_ALL;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Registers the filter receiver before the base onCreate runs; onDestroy unregisters it.
		initFooter();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected InfoDto<Void> requestSignIn(ServerRequest request)
	{
		InfoDto<Void> info;

		if (scanResult != null)
		{
			String code = scanResult;
			info = CityConfig.getSignIn().scan(
					code,
					location);
			// Cleared after one use, so the next sign-in falls back to the location path.
			scanResult = null;
		}
		else
		{
			info = CityConfig
					.getSignIn().signIn(
							getRequestId(),
							location == null ? new PointDto(0.0, 0.0) : location,
							DtoSignInSource.Activity);
		}

		return info;
	}

	@Override
	public void requestRefreshData()
	{
		// A waiting scan result turns a refresh into a sign-in, which is how the code from the
		// scanner gets submitted.
		if (scanResult != null)
			reloadData();
		else
			super.requestRefreshData();
	}

	@Override
	protected RequestAbsListActivity<CheckInDto>.PageResult buildPage(ServerRequest request)
	{
		super.buildPage(request);
		return fetchPage(getRequestId(), getLastNumber(request));
	}

	protected RequestAbsListActivity<CheckInDto>.PageResult fetchPage(String id,
			Long most)
	{
		// Maps the filter to a sex: 5 gives Female and 4 gives Male. SEX_ALL or any other value,
		// such as the 0 SexTypeReceiver uses when the extra is missing, leaves st null, meaning no
		// filter.
		DtoSexType st = null;
		if (sexFilter2 != SEX_ALL)
		{
			if (sexFilter2 == SEX_FEMALE)
			{
				st = DtoSexType.Female;
			}
			else if (sexFilter2 == SEX_MALE)
			{
				st = DtoSexType.Male;
			}
		}
		return new PageResult(
				CityConfig.getSignIn().getSignInList(DtoSignInSource.Activity,
						getRequestId(), location == null ? new PointDto(0.0, 0.0)
								: location, most, st).records);
	}

	public void setFooterVisible(boolean visible)
	{
		// False signs in right away with the location. True opens the scanner, and the code comes
		// back in onActivityResult.
		if (!visible)
		{
			reloadData();
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(this, ScannerActivity.class);
			intent.putExtra("SCAN_RESULT", true);
			startActivityForResult(intent, REQUEST_SCAN);
		}
	}

	@Override
	protected BaseAdapter createAdapter()
	{
		return new SigninListAdapter(this, getItems());
	}

	@Override
	public void onActivityResult(int code, int aid, Intent data)
	{
		switch (code)
		{

		case REQUEST_SCAN:
			// A cancelled scan or missing data leaves scanResult unchanged.
			if (aid == RESULT_OK && data != null)
			{
				scanResult = data.getStringExtra("SCAN_RESULT");
			}
			break;
		default:
			break;
		}
	}

	// Registers the receiver for sex filter broadcasts
	private void initFooter()
	{

		sexReceiver = new SexTypeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionNames.SEX_LIST);
		filter.addCategory(Intent.CATEGORY_EMBED);
		registerReceiver(sexReceiver, filter);
	}

	@Override
	public void onDestroy()
	{
		if (sexReceiver != null)
		{
			unregisterReceiver(sexReceiver);
		}
		super.onDestroy();

	}

}
