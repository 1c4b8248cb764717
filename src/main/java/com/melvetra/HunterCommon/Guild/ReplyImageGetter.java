/*
 * Turns the src of each img tag into a Drawable, by parsing the src as a resource id and loading
 * it from the activity's resources. The drawable is bounded to its intrinsic size so it can be
 * laid out inline.
 */
package com.melvetra.HunterCommon.Guild;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ReplyImageGetter implements Html.ImageGetter{
	
	final GuildReplyListActivity activity;
	ReplyImageGetter(final GuildReplyListActivity activity) {
			this.activity = activity;
		}
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		int smallId = Integer.parseInt(source);
		drawable = activity.getResources().getDrawable(smallId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}

}
