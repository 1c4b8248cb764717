/*
 * List adapter over a list of GameDto ranks, using the platform's two-line item layout. Rows are
 * recycled through convertView.
 */
package com.melvetra.HunterCommon.Game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import th.ellazo.service2.dto.GameDto;

/**
 * Rows of a game ranking: the place (the row's position plus one) with the player's nick name,
 * and the score under it.
 */
class RankAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<GameDto> ranks;

	RankAdapter(Context context, List<GameDto> ranks) {
		this.inflater = LayoutInflater.from(context);
		this.ranks = ranks;
	}

	@Override
	public int getCount() {
		// The list must not be null. Its size is the row count, and the list is shared, not
		// copied, at construction.
		return ranks.size();
	}

	@Override
	public Object getItem(int position) {
		return ranks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// Place is position + 1: row 0 shows "1. name", and a null nickName shows "1. " alone. The
		// score is printed with String.valueOf.
		GameDto rank = ranks.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText((position + 1) + ". "
				+ (rank.nickName == null ? "" : rank.nickName));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(String.valueOf(rank.score));
		return convertView;
	}
}
