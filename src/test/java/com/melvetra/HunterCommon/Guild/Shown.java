/*
 * Test helpers that read what the screen shows. texts and rows flatten visible TextViews into one
 * string, with each text followed by '|', so tests can assert with contains. child reaches into a
 * host activity's LocalActivityManager field to get a child screen by its id.
 */
package com.melvetra.HunterCommon.Guild;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.util.ReflectionHelpers;

/** What the player sees: the texts of the shown TextViews under a view, and a tab host's child screens. */
public final class Shown {
	private Shown() {
	}

	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of every row that the list's adapter makes, as the list shows them when scrolled. */
	public static String rows(View list) {
		// Each row is built fresh from the adapter with no recycled view, so every row counts, not
		// only the ones laid out. The cast fails for a view that is not an AdapterView.
		Adapter adapter = ((AdapterView<?>) list).getAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			collect(adapter.getView(i, null, (ViewGroup) list), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree, so none of its texts are collected.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			out.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** The child screen started under id by the host's own LocalActivityManager, kept in field. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T child(Activity host, String field, String id) {
		// The field name must match the host's own field. LocalActivityManager.getActivity returns
		// null for an unknown id. Because the cast is unchecked, a wrong type fails only where the
		// caller uses the result.
		return (T) ((LocalActivityManager) ReflectionHelpers.getField(host, field)).getActivity(id);
	}
}
