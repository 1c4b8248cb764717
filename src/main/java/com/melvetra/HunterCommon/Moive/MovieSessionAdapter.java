/*
 * Adapts a list of GuildNewsDto sessions to the platform's one-line list row.
 */
package com.melvetra.HunterCommon.Moive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.GuildNewsDto;

/**
 * Rows of the session list: one line per session, its start time (when known) and its title.
 */
class MovieSessionAdapter extends BaseAdapter {
	private final Context context;
	private final List<GuildNewsDto> sessions;

	MovieSessionAdapter(Context context, List<GuildNewsDto> sessions) {
		this.context = context;
		this.sessions = sessions;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem, which does not check for null, is asked for no
		// position.
		return sessions == null ? 0 : sessions.size();
	}

	@Override
	public GuildNewsDto getItem(int position) {
		return sessions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row already holds its text view, so only a new row is inflated.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		GuildNewsDto session = getItem(position);
		// With a start time the text is the formatted time, a space, then the title. Without one
		// it is the title alone, and a null title adds nothing.
		String time = session.startTime == null ? "" : Utility.formatHourMinute(context, session.startTime) + " ";
		((TextView) convertView.findViewById(android.R.id.text1)).setText(time + (session.title == null ? "" : session.title));
		return convertView;
	}
}
