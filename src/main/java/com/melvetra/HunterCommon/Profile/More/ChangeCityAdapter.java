/*
 * Adapts a list of city names to rows of the more_city_list_item layout.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;

/**
 * The hot cities offered on the change-city screen, one name per row, with no section headers.
 */
public class ChangeCityAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private Context context;

	public ChangeCityAdapter(Context c, ArrayList<String> cities) {
		items = cities;
		context = c;
	}

	@Override
	public int getCount() {
		// getCount and getItem read the list without a null check, so the list must not be null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// context must be an Activity, because its inflater is reached through a cast.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			convertView = inflater.inflate(R.layout.more_city_list_item, null);
			// The header views are hidden once, when a row is inflated; recycled rows keep that
			// state.
			convertView.findViewById(R.id.section).setVisibility(View.GONE);
			convertView.findViewById(R.id.titleView).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.textView)).setText(items.get(position));
		return convertView;
	}
}
