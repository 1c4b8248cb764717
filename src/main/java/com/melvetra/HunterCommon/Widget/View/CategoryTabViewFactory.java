/*
 * Builds one inflated tab button for a position and labels it from a title list. The first entry
 * of that list is a fixed literal and the rest are the category titles in list order; a position
 * past the list keeps the layout's default text.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.melvetra.HunterCommon.R;

import java.util.List;

import th.ellazo.service2.dto.CategoryDto;

public class CategoryTabViewFactory implements TabViewFactory {
	private final Activity activity;
	private List<CategoryDto.PlayerCategoryDto> categories;
	public CategoryTabViewFactory(final Activity activity,List<CategoryDto.PlayerCategoryDto> categories) {
		this.activity = activity;
		this.categories = categories;
	}
	@Override
	public View getView(final int position) {
		final LayoutInflater layoutInflater = activity.getLayoutInflater();
		final Button btn = (Button) layoutInflater.inflate(R.layout.tabs, null);
		final String[] news ;
		// The array has one slot more than there are categories: two categories give a length of
		// three, so position 2 shows the second category's title in upper case.
		news = new String[categories.size() + 1] ;
		int j = 0 ;
		for (int i = 0; i < categories.size() + 1; i++) {
			if (i == 0&& j == 0) {
				news[0] ="头条" ;
			}else {
				news[j] = categories.get(i-1).title ;
			}
			j = j + 1 ;

		}
		if (position < news.length) {
			btn.setText(news[position].toUpperCase());
		}
		return btn;
	}
}
