/*
 * Sends a share by SMS. The text and, if given, an image carrying the title go onto socialService,
 * which is then sent with g.SMS through socialService.b. The url is ignored and onActivityResult
 * does nothing.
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

public class SmsShare extends ShareBase {
	public SmsShare() {
		super();
	}
	public SmsShare(Activity act) {
		super(act);
	}

	@Override
	public void shareWithImage(String title, String text, String url, Object img,
			SnsPostListener listener) {
		socialService = e.a("com.umeng.share",
				a_2.SOCIAL);
		// The text is passed exactly as given, even when it is null or empty.
		socialService.a(text);
		if (img != null) {
			UMImage umimage = this.buildImage(activity, img);
			// The title goes only onto the image, so without an image it is dropped.
			if (title != null && title.length() > 0) {
				umimage.b(title);
			}
			socialService.a((UMediaObject) umimage);
		}
		socialService.b(activity,g.SMS, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
