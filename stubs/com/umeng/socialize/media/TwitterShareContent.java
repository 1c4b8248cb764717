// Stand-in for the Umeng social SDK: the content of a share to Twitter.
package com.umeng.socialize.media;

public class TwitterShareContent extends BaseShareContent {
	public TwitterShareContent(UMImage image) {
		a(image);
	}
}
