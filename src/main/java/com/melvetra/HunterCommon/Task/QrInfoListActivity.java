/*
 * Shows the entries of one QR code calendar, chosen by the "_id" and "_type" extras, with its
 * title, date and time above the list. buildPage fetches the whole calendar, keeps it in the
 * calendar field and returns its items as the only page, since paging is off both ways.
 * onRequestEnd then fills the header views from that stored calendar. The right-hand button opens
 * another view.
 */
package com.melvetra.HunterCommon.Task;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.Server.ServerErrorHandler;
import com.melvetra.HunterCommon.Server.ServerRequest;
import com.melvetra.HunterCommon.Widget.Activity.RequestListActivity;
import com.melvetra.HunterCommon.enums.PageTarget;
import com.melvetra.HunterCommon.util.Utility;

import th.ellazo.service2.CityConfig;
import th.ellazo.service2.dto.QRCodeCalendarDto;
import th.ellazo.service2.dto.enums.DtoQRCodeCalendarType;

public class QrInfoListActivity extends
		RequestListActivity<QRCodeCalendarDto.QRCodeItemDto> implements View.OnClickListener {

	private String calendarId;
	private DtoQRCodeCalendarType calendarType;
	/**
	 * Set by buildPage and read in onRequestEnd; null until a fetch returns.
	 */
	private QRCodeCalendarDto calendar;
	private TextView dateView;
	private TextView timeView;
	private TextView titleView;
	private Button actionButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dateView = (TextView) findViewById(R.id.date);
		timeView = (TextView) findViewById(R.id.time);
		titleView = (TextView) findViewById(R.id.title);
		actionButton = (Button) findViewById(R.id.right);
		actionButton.setOnClickListener(this);
		calendarId = getIntent().getStringExtra("_id");
		String type = getIntent().getStringExtra("_type");
		// Only the exact string guild selects Guild; a missing extra or any other value falls back
		// to Activity.
		if (type != null && type.equals("guild")) {
			calendarType = DtoQRCodeCalendarType.Guild;
		} else {
			calendarType = DtoQRCodeCalendarType.Activity;
		}
		setLoadNextEnabled(false);
		setLoadPrevEnabled(false);
	}

	@Override
	protected String getListKey() {
		return "id";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.qr_info_list;
	}

	@Override
	protected int getListViewId() {
		return R.id.list;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new QRCodeListAdapter(this, getItems());
	}

	@Override
	protected PageResult buildPage(ServerRequest request) {
		calendar = CityConfig.getQrCodeCalendar().getQrCodeCalendar(
				calendarId, calendarType, null);
		// The calendar's items become the whole list.
		return new PageResult(calendar.items);
	}

	@Override
	protected boolean onRequestEnd(ServerRequest request, Exception e) {
		// The base handler runs first; this method returns true whatever it returned.
		super.onRequestEnd(request, e);
		// With no calendar loaded yet, the header views are left as they are.
		if (calendar == null) {
			return true;
		}
		titleView.setText(calendar.title);
		Long time = calendar.date;
		dateView.setText(Utility.formatMonthSlash(this, time));
		// Weekday and hour-minute come from the same timestamp, joined by two spaces.
		timeView.setText(Utility.formatWeekday(this, time) + "  "
				+ Utility.formatHourMinute(this, time));
		return true;
	}

	@Override
	protected PageResult buildFirstPage(ServerRequest request) {
		return null;
	}

	@Override
	protected PageResult buildRefreshPage(ServerRequest request) {
		return null;
	}

	@Override
	public int getEmptyTextResId() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.right) {
			startActivity(((AppBasic) getApplication())
					.createViewIntent(24));
		}
	}

	@Override
	protected String getViewType() {
		return PageTarget.qrCodeCal.name();
	}

	@Override
	protected String getViewName() {
		// Returns the current time in milliseconds as text, so the name differs on each call.
		return String.valueOf(System.currentTimeMillis());
	}

}
