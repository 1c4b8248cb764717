/*
 * List adapter for store rows: logo, name, optional distance, three rank icons, up to three
 * property icons and the store's tags joined with slashes. getView reuses the StoreViewHolder kept
 * in the row's tag and rebinds every field from the StoreDto. The rank icons come from the static
 * isDeletedAt, which turns a level into a tier and a count of bright icons.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.service2.dto.StoreDto;

public class StoreListAdapter extends AnimatedListAdapter<StoreDto> implements
		AdapterView.OnItemSelectedListener {

	private static final String TAG = "StoreListAdapter";

	/**
	 * Loaded once in the constructor and shared by every row, both as the image loader's fallback
	 * and as the logo for stores without an icon.
	 */
	Drawable defaultIcon;

	static class StoreViewHolder {
		ImageView logo;
		TextView title;
		ImageView rank1;
		ImageView rank2;
		ImageView rank3;
		ImageView prop1;
		ImageView prop2;
		ImageView prop3;
		TextView location;
		TextView distance;

		public ImageView overlap;

		public View background;
	}

	public StoreListAdapter(Context context, List<StoreDto> items) {
		super(context, items);
		defaultIcon = context.getResources().getDrawable(R.drawable.default_treasure_icon);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		StoreViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.store_listview_item, null);

			holder = new StoreViewHolder();
			holder.logo = (ImageView) view.findViewById(R.id.store_listview_item_logo);
			holder.title = (TextView) view.findViewById(R.id.store_listview_item_title);
			holder.rank1 = (ImageView) view.findViewById(R.id.store_listview_item_rank1);
			holder.rank2 = (ImageView) view.findViewById(R.id.store_listview_item_rank2);
			holder.rank3 = (ImageView) view.findViewById(R.id.store_listview_item_rank3);
			holder.prop1 = (ImageView) view.findViewById(R.id.store_listview_item_prop1);
			holder.prop2 = (ImageView) view.findViewById(R.id.store_listview_item_prop2);
			holder.prop3 = (ImageView) view.findViewById(R.id.store_listview_item_prop3);
			holder.location = (TextView) view.findViewById(R.id.store_listview_item_location);
			holder.distance = (TextView) view.findViewById(R.id.store_listview_item_distance);

			holder.background = view.findViewById(R.id.store_item_bg);
			holder.overlap = (ImageView) view.findViewById(R.id.store_listview_item_overlap);
			

			view.setTag(holder);
		} else {
			holder = (StoreViewHolder) view.getTag();
		}

		// A null item returns the row unchanged, with whatever a recycled row last showed.
		if (this.getItem(position) != null) {
			StoreDto storeDto = this.getItem(position);

			if (storeDto.iconForList != null && storeDto.iconForList.trim().length() > 0) {
				this.loadImage(holder.logo, storeDto.iconForList, defaultIcon);
			}else{			
			    holder.logo.setImageDrawable(defaultIcon);
			}
			
			holder.title.setText(storeDto.name);

			if (storeDto.distance == null) {
				holder.distance.setVisibility(View.GONE);
			} else {
				holder.distance.setVisibility(View.VISIBLE);
				holder.distance.setText(Utility.formatDistance(storeDto.distance.intValue()));
			}

			// level must be non-null here; only the first three entries of the returned list are
			// shown.
			ArrayList<Integer> ranks = StoreListAdapter.isDeletedAt(storeDto.level.intValue());

			holder.rank1.setImageResource(ranks.get(0).intValue());
			holder.rank2.setImageResource(ranks.get(1).intValue());
			holder.rank3.setImageResource(ranks.get(2).intValue());

			int index = 0;
			// Resource ids are filled left to right in the order treasure, coupon, task, and slots
			// not reached stay 0. For a store with coupons and tasks but no treasure, the array is
			// [coupon, task, 0].
			int[] screenGL_RGBAs = new int[3];
			if (storeDto.treasureCount > 0) {
				screenGL_RGBAs[index] = R.drawable.item_treasure_icon;
				index++;
			}
			if (storeDto.couponCount > 0) {
				screenGL_RGBAs[index] = R.drawable.item_coupon_icon;
				index++;
			}
			
			
			if (storeDto.taskDefinitionCount > 0) {
				screenGL_RGBAs[index] = R.drawable.icon_task;
				
			}

			holder.prop1.setImageResource(screenGL_RGBAs[0]);
			holder.prop2.setImageResource(screenGL_RGBAs[1]);
			holder.prop3.setImageResource(screenGL_RGBAs[2]);

			if (storeDto.tags != null && storeDto.tags.size() > 0) {

				// tags must be an ArrayList at runtime, or this cast throws ClassCastException.
				ArrayList<String> tags = (ArrayList<String>) storeDto.tags;
				StringBuilder addressBuilder = new StringBuilder();

				// Slashes go only between tags: ["a", "b", "c"] yields "a/b/c".
				for (int i = 0; i < tags.size(); i++) {

					addressBuilder.append(tags.get(i));

					if (i + 1 < tags.size()) {
						addressBuilder.append("/");
					}
				}

				holder.location.setText(addressBuilder.toString());
			} else {
				holder.location.setText("");
			}

		}
		return view;
	}

	/**
	 * Maps a store level to rank drawables. (level - 1) / 3 picks the tier: 0 or less gives stars,
	 * 1 gives diamonds, 2 or more gives crowns. (level - 1) % 3 gives how many extra bright icons
	 * follow the first.
	 */
	public static ArrayList<Integer> isDeletedAt(int level) {

		ArrayList<Integer> ranks = new ArrayList<Integer>(3);

		int level1 = R.drawable.star;// 亮
		int level2 = R.drawable.star;// 亮
		int level3 = R.drawable.star;// 亮

		int level4 = R.drawable.star_grey;// 灰
		int level5 = R.drawable.star_grey;// 灰
		int level6 = R.drawable.star_grey;// 灰

		int size = level;
		int quotient = (size - 1) / 3;
		int remainder = (size - 1) % 3;

		if (quotient <= 0) {// star
			level1 = R.drawable.star;
			level2 = R.drawable.star;
			level3 = R.drawable.star;

			level4 = R.drawable.star_grey;
			level5 = R.drawable.star_grey;
			level6 = R.drawable.star_grey;

		} else if (quotient == 1) {// 钻石
			level1 = R.drawable.rank_diamond;
			level2 = R.drawable.rank_diamond;
			level3 = R.drawable.rank_diamond;

			level4 = R.drawable.rank_diamond_grey;
			level5 = R.drawable.rank_diamond_grey;
			level6 = R.drawable.rank_diamond_grey;

		} else if (quotient > 1) {// 皇冠
			level1 = R.drawable.rank_crown;
			level2 = R.drawable.rank_crown;
			level3 = R.drawable.rank_crown;

			level4 = R.drawable.rank_crown_grey;
			level5 = R.drawable.rank_crown_grey;
			level6 = R.drawable.rank_crown_grey;

		}

		// Runs remainder + 1 times, and every case adds a bright icon of the chosen tier.
		for (int i = -1; i < remainder; i++) {
			switch (i) {
			case -1: {
				ranks.add(level1);
			}
				break;
			case 0: {
				ranks.add(level1);
			}
				break;
			case 1: {
				ranks.add(level2);
			}
				break;
			case 2: {
				ranks.add(level3);
			}
				break;
			default: {
				ranks.add(level6);
			}
				break;
			}
		}

		// Adds 3 - remainder grey icons, giving four entries in all. For level 5, the quotient is
		// 1 and the remainder is 1, so the tier is diamonds and the list is bright, bright, grey,
		// grey, shown as two bright and one grey. For level 0, Java gives quotient 0 and remainder
		// -1, so the first loop does not run and this one adds four grey stars.
		for (int j = remainder; j < 3; j++) {
			switch (remainder) {
			case 0: {
				ranks.add(level4);
			}
				break;
			case 1: {
				ranks.add(level5);
			}
				break;
			case 2:
				ranks.add(level6);
				break;
			default:
				ranks.add(level6);
				break;
			}

		}

		return ranks;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	protected String getItemKey(int position) {
		StoreDto dto = this.getItem(position);
		return dto.iconForList;
	}

}
