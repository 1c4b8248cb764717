/*
 * Inflates a fixed-size tab button for a position and labels it from a string-array resource. Each
 * button is half the display width after a 48 dp padding is taken off, and its height is 47 dp.
 */
package com.melvetra.HunterCommon.Widget.View;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.melvetra.HunterCommon.R;
import com.melvetra.HunterCommon.util.Utility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NewsTabViewFactory implements TabViewFactory {
	private final Activity activity;
	private int tabWidth;
	
	public NewsTabViewFactory(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position) {
		final LayoutInflater layoutInflater = this.activity.getLayoutInflater();
		final DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);   
		float padding = Utility.dpToPx(activity, 48.0F);
		// For example, a 1080 px wide display whose padding converts to 144 px gives (1080 - 144)
		// / 2 = 468 px per tab.
		tabWidth = (int) ((dm.widthPixels - padding ) / 2.0f);
		final Button btn = (Button) layoutInflater.inflate(R.layout.right_tabs, null);
		btn.setLayoutParams(new ViewGroup.LayoutParams(tabWidth,Utility.dpToPx(activity, 47.0F)));
		final String[] news = activity.getResources().getStringArray(R.array.right_tab_news_titles);
		final Set<String> hashSet = new HashSet<String>(Arrays.asList(news));
		// Sized to the number of distinct titles; the loop then copies the titles in resource
		// order.
		String[] strArray = new String[hashSet.size()];
		int j = 0;
		for (int i = 0; i < news.length; i++) {
			if (hashSet.contains(news[i])) {
				strArray[j] = news[i];
				j = j + 1;
			}
		}
		if (position < strArray.length) {
			btn.setText(strArray[position].toUpperCase());
		}
		return btn;
	}
}
