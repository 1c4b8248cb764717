/*
 * Shows each check-in row with the parent list adapter's layout and also shows the entry's
 * placeInfo text in the row's distance view.
 */
package com.melvetra.HunterCommon.Store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melvetra.HunterCommon.Widget.Adapter.SigninListAdapter;

import java.util.List;

import th.ellazo.service2.dto.CheckInDto;

public class CheckInAdapter extends SigninListAdapter {

	public CheckInAdapter(Context context, List<CheckInDto> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		CheckInDto item = getItem(position);

		// The row's tag must be the SigninViewHolder that the parent adapter set. Visibility is
		// set on every bind because rows are recycled.
		SigninViewHolder holder = (SigninViewHolder) view.getTag();
		holder.distance.setVisibility(View.VISIBLE);
		holder.distance.setText(item.placeInfo);

		return view;
	}
}
