/*
 * Lists city strings in alphabetical sections: the first character of each string is its section
 * letter and the rest is the displayed name. getView shows a letter header above a row only where
 * that letter differs from the row before. getPositionForSection turns a letter into the first row
 * that starts with it. Every item must be non-empty, or charAt(0) throws.
 */
package com.melvetra.HunterCommon.Profile.More;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter implements SectionIndexer {
	private ArrayList<String> items;
	private Context context;

	public CityListAdapter(Context c, ArrayList<String> strings) {
		items = strings;
		context = c;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context passed to the constructor must be an Activity, or this cast throws.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.more_city_list_item, null);
			holder = new ViewHolder();
			holder.bodyText = (TextView) convertView
					.findViewById(R.id.textView);
			holder.sectionTitle = (TextView) convertView
					.findViewById(R.id.titleView);
			holder.sectionLayout = (RelativeLayout) convertView
					.findViewById(R.id.section);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String text = items.get(position);
		// Headers compare upper-cased first characters, so "abc" and "Axy" share section A. For
		// ["Abc","Axy","Bqr"], rows 0 and 2 show headers A and B, and row 1 hides its header.
		char g = text.toUpperCase().charAt(0);
		if (position == 0) {
			holder.sectionTitle.setText(text.substring(0, 1).toUpperCase());
			holder.sectionLayout.setVisibility(View.VISIBLE);
		} else {
			char pg = items.get(position - 1).toUpperCase().charAt(0);
			if (g != pg) {
				holder.sectionTitle.setText(text.substring(0, 1)
						.toUpperCase());
				holder.sectionLayout.setVisibility(View.VISIBLE);
			} else {
				// A recycled view may still have its header visible, so it is hidden explicitly.
				holder.sectionLayout.setVisibility(View.GONE);
			}
		}
		// The first character is the section key and is dropped from the row, so "Abc" shows as
		// "bc".
		holder.bodyText.setText(text.substring(1, text.length()));
		return convertView;
	}

	private void addSectionHeader(LinearLayout l, String text) {
		TextView v = new TextView(context);
		v.setText(text.substring(0, 1).toUpperCase());
		l.addView(v);
	}

	@Override
	public int getPositionForSection(int section) {
		// '#' always maps to the top of the list. Any other letter maps to the first row whose
		// upper-cased first character equals it, or -1 if none does; for the list above, 'B' gives
		// 2.
		if (section == '#')
			return 0;
		for (int i = 0; i < items.size(); i++) {
			char g = items.get(i).toUpperCase().charAt(0);
			if (g == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static class ViewHolder {
		TextView bodyText;
		TextView sectionTitle;
		RelativeLayout sectionLayout;
	}
}
