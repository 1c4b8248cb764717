// Stand-in for the Umeng social SDK: the content of a share to one platform (title, text, link, image).
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
	String title;
	String text;
	String targetUrl;
	UMImage image;

	/** Sets the title. */
	public void a(String title) {
		this.title = title;
	}

	/** Sets the image. */
	public void a(UMImage image) {
		this.image = image;
	}

	/** Sets the text. */
	public void e(String text) {
		this.text = text;
	}

	/** Sets the link the post opens. */
	public void b(String targetUrl) {
		this.targetUrl = targetUrl;
	}
}
