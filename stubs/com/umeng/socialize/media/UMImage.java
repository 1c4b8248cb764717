// Stand-in for the Umeng social SDK: an image to share, from a bitmap or a url/path.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage implements UMediaObject {
	public final Bitmap bitmap;
	public final String url;
	public String title;

	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
		this.url = null;
	}

	public UMImage(Context context, String url) {
		this.bitmap = null;
		this.url = url;
	}

	/** Sets the image's title. */
	public void b(String title) {
		this.title = title;
	}
}
