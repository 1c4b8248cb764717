/*
 * Shares to Renren. The text and image are set on socialService itself, not on a content object,
 * and shareConfig.renrenEdit picks which send call is used.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.e;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

public class RenrenShare extends ShareBase {
	public RenrenShare() {
		super();
	}
	public RenrenShare(Activity act) {
		super(act);
	}
	@Override
	public void shareWithImage(String title, String text, String url,
			Object img, SnsPostListener listener) {
		socialService = e.a("com.umeng.share",
				a_2.SOCIAL);
		// An empty url falls back to shareConfig.shareUrl. The url is passed on only together with
		// an image.
		if (url == null || url.length() <= 0) {
			url = shareConfig.shareUrl;
		}
		// Null or empty text is not passed to socialService.
		if (text != null && text.length() > 0) {
			socialService.a(text);
		}
		if (img != null) {
			UMImage umimage = this.buildImage(activity, img);
			socialService.a((UMediaObject) umimage);
			socialService.a(g.RENREN, url);
		}
		// True sends through socialService.b and false through socialService.a, each with g.RENREN
		// and the listener.
		if (shareConfig.renrenEdit) {
			socialService
					.b(activity, g.RENREN, listener);
		} else {
			socialService
					.a(activity, g.RENREN, listener);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
