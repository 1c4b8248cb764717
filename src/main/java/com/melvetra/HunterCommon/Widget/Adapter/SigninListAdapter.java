/*
 * List adapter for check-in rows that shows avatar, gender icon, nickname, distance with city and
 * check-in time, with a different look for the user's own row. getView recycles a row only when it
 * was built for the same isMe kind, rebinds every field, and installs an avatar click listener:
 * FriendInfoClickListener2 for others, MyInfoClickListener2 for the user. The distance text is
 * wrapped in a prefix and a suffix that the constructor cuts once from a string resource.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.List;

import th.ellazo.service2.dto.CheckInDto;

public class SigninListAdapter extends AnimatedListAdapter<CheckInDto> implements
		AdapterView.OnItemSelectedListener {

	private static final String TAG = "SigninListAdapter";
	Context context;
	/**
	 * Marker split out of the singin_distance resource. The resource must contain it, because a
	 * missing marker makes indexOf return -1 and substring(0, -1) throw.
	 */
	static final String PLACEHOLDER = "%s";
	String distancePrefix = null;
	String distanceSuffix = null;
	/**
	 * A non-zero value hides the distance text in getView but keeps its space; the two-argument
	 * constructor leaves it 0.
	 */
	private int distanceMode =0;
	

	public static class SigninViewHolder {
		ImageView icon;
		TextView title;
		public TextView distance;
		TextView content;
		boolean isMe;
		ImageView sexIcon;
		TextView line;
	}

	/**
	 * For a resource text "A%sB", distancePrefix becomes "A" and distanceSuffix becomes "B".
	 */
	public SigninListAdapter(Context context, List<CheckInDto> items) {
		super(context.getApplicationContext(), items);
		this.context = context.getApplicationContext();

		String text = context.getString(R.string.singin_distance);
		int index = text.indexOf(PLACEHOLDER);
		distancePrefix = text.substring(0, index);
		distanceSuffix = text.substring(index + PLACEHOLDER.length());
	}
	
	public SigninListAdapter(Context context, List<CheckInDto> items,int distanceMode) {
		super(context.getApplicationContext(), items);
		this.context = context.getApplicationContext();

		String text = context.getString(R.string.singin_distance);
		int index = text.indexOf(PLACEHOLDER);
		distancePrefix = text.substring(0, index);
		distanceSuffix = text.substring(index + PLACEHOLDER.length());
		
		this.distanceMode=distanceMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SigninViewHolder holder = null;
		View view = convertView;
		CheckInDto dto = this.getItem(position);

		if (view != null) {
			holder = (SigninViewHolder) view.getTag();
			// XOR is true when the recycled row's kind differs from the item's. The own-row branch
			// hides line and the other branch never shows it again, so such a row is dropped and
			// reinflated.
			if (holder.isMe ^ dto.isMe) {
				// need create a new one.
				view = null;
				holder = null;
			}
		}
		if (view == null) {
			view = inflater.inflate(R.layout.signin_list_item, null);

			holder = new SigninViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.sexIcon = (ImageView) view.findViewById(R.id.sex_icon);
			holder.line = (TextView) view.findViewById(R.id.line);
			holder.isMe = dto.isMe;
		}

		if (dto.avatar != null) {
			this.loadImageRes(holder.icon, dto.avatar, R.drawable.profile_photo_default);
		}else{
			holder.icon.setImageResource(R.drawable.profile_photo_default);
		}
		


		// Gender values other than null, "Male" and "Female" leave the icon as it was.
		if (dto.gender == null) {
			holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_secret);
		} else if (dto.gender.equals("Male")) {
			holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_male);
		} else if (dto.gender.equals("Female")) {
			holder.sexIcon.setImageResource(R.drawable.profile_icon_sex_female);
		}

		holder.isMe = dto.isMe;
		if (!dto.isMe) {
			holder.title.setText(dto.nickName);

			if(dto.city !=null){
				// With a city, the text is the formatted distance, then two spaces, then the city.
				holder.distance.setText(String.valueOf(this.formatDistance(dto.distance)) + "  " + dto.city);
			}else{
				holder.distance.setText(this.formatDistance(dto.distance));
			}
			
			holder.distance.setVisibility(View.VISIBLE);

			holder.content.setPadding(0, 0, 0, 0);
		} else {
			holder.title.setText(R.string.myself);
			holder.distance.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.content.setPadding(25, 0, 0, 0);
		}

		holder.content.setText(Utility.formatChatTime(context, dto.createdDate));

		if(distanceMode!=0){
			holder.distance.setVisibility(View.INVISIBLE);
		}
		
		// A new listener is set on each bind so that the friend listener holds this row's current
		// position.
		if (!dto.isMe) {
			holder.icon.setOnClickListener(new FriendInfoClickListener2(this, position));
		} else {
			holder.icon.setOnClickListener(new MyInfoClickListener2(this));
		}

		view.setTag(holder);
		return view;
	}

	private String formatDate(long date) {
		return "" + Utility.formatChatTime(context, date);
	}

	private String formatDistance(long distance) {
		return distancePrefix + Utility.formatDistance(distance) + distanceSuffix;
	}

	@Override
	protected String getItemKey(int position) {
		CheckInDto dto = this.getItem(position);
		return dto.avatar;
	}
}
