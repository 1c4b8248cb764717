/*
 * Feeds the ListView of available categories: each row shows a category title, its subcategory
 * count and one tappable chip per subcategory inside an AutoWrapGroup. It keeps the list reference
 * it was given, so NavigationEditActivity edits that list in place and calls notifyDataSetChanged
 * to redraw. Tapping a chip hands that subcategory's fields to a SubCategoryClickListener, which
 * posts an add request to the activity.
 */
package com.melvetra.HunterCommon.NavigationEdit;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.CategoryDto;

public class NavigationAvailableAdapter extends BaseAdapter {
	private List<CategoryDto> categories;
	/**
	 * Package-visible so SubCategoryClickListener can reach the activity; getView casts it to
	 * Activity, so it must be one.
	 */
	Context context;

	public NavigationAvailableAdapter(Context context,
			List<CategoryDto> categories) {
		super();
		this.categories = categories;
		this.context = context;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = ((Activity) context).getLayoutInflater();
		ViewHolder holder;
		// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
		// no old row is offered.
		if (convertView == null) {
			convertView = li.inflate(R.layout.navigation_available_item, null);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_subcategorys_total);
			holder.subCategoryLayout = (AutoWrapGroup) convertView
					.findViewById(R.id.layout_subcategorys);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CategoryDto category = categories.get(position);
		holder.titleView.setText(category.title);
		// Shows the count in brackets, for example "(3)" for three subcategories.
		holder.countView.setText("(" + category.subCategorys.size() + ")");
		List<CategoryDto.SubCategoryDto> subCategorys = category.subCategorys;
		// Chips are rebuilt on every bind, because a recycled row still holds the previous
		// category's chips.
		holder.subCategoryLayout.removeAllViews();
		for (int i = 0; i < subCategorys.size(); i++) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.navigation_available_selected_item, null);
			TextView subCat = (TextView) view.findViewById(R.id.tv_column_name);

			final String sourceId = subCategorys.get(i).sourceId;
			final String subTitle = subCategorys.get(i).title;
			final String sourceType = subCategorys.get(i).sourceType;
			final String pageTag = subCategorys.get(i).pageTag;

			subCat.setText(subTitle);

			holder.subCategoryLayout.addView(view);
			view.setOnClickListener(new SubCategoryClickListener(NavigationAvailableAdapter.this, sourceId, subTitle, sourceType, pageTag, category));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView countView;
		AutoWrapGroup subCategoryLayout;
	}

}
