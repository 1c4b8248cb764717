/*
 * Resolves the src of each img tag in reply HTML into a Drawable: the src is parsed as a resource
 * id, loaded from the adapter's context, and bounded to its intrinsic size so it can be laid out
 * inline. A non-numeric src throws NumberFormatException.
 */
package com.melvetra.HunterCommon.Guild;

import android.graphics.drawable.Drawable;
import android.text.Html;

class ReplyAdapterImageGetter implements Html.ImageGetter{
	
	final GuildReplyListAdapter adapter;
	ReplyAdapterImageGetter(final GuildReplyListAdapter adapter) {
			this.adapter = adapter;
		}
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		int smallId = Integer.parseInt(source);
		drawable = adapter.context.getResources().getDrawable(smallId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		return drawable;
	}

}
