/*
 * Turns the src of an img tag built by CommentMessageAdapter into a drawable, parsing the resource
 * id from the text and loading it through the adapter's context.
 */
package com.melvetra.HunterCommon.Widget.Adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

class ContentImageGetter implements Html.ImageGetter {
	
	final CommentMessageAdapter adapter;

	ContentImageGetter(CommentMessageAdapter adapter) {
        this.adapter = adapter;
    }

	// the source is a drawable resource id
	@Override
	public Drawable getDrawable(String source) {
		// Null, non-numeric or unknown ids all return null instead of throwing.
		if (source == null) {
			return null;
		}
		Drawable d;
		try {
			int id = Integer.parseInt(source.trim());
			d = adapter.context.getResources().getDrawable(id);
		} catch (NumberFormatException e) {
			return null;
		} catch (Resources.NotFoundException e) {
			return null;
		}
		if (d == null) {
			return null;
		}
		// Bounds at the intrinsic size make the image draw at its natural size inside the text.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
}
