/*
 * Shares to the Sina channel. shareWithImage rebuilds socialService, passes a new j to
 * socialService.a().d, folds the url into the text, sets the text and image on the service and
 * sends with g.SINA. onActivityResult looks up an object by request code through that
 * socialService and passes it the result.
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
import com.umeng.socialize.sso.j;
import com.umeng.socialize.sso.x;

public class SinaShare extends ShareBase {
	public SinaShare() {
		super();
	}

	public SinaShare(Activity act) {
		super(act);
	}

	@Override
	public void shareWithImage(String title, String text, String url, Object img,
			SnsPostListener listener) {
		socialService = e.a("com.umeng.share", a_2.SOCIAL);
		socialService.a().d(new j()); 
		// The title is never used. A non-empty url goes on a new line after the text, so text "Hi"
		// and url "u" become "Hi\nu".
		if (url != null && url.length() > 0) {
			text +="\n"+url;
		}
		// Text is always set, and null or empty text is sent as "".
		if (text != null && text.length() > 0) {
			socialService.a(text);
		} else {
			socialService.a("");
		}
		if (img != null) {
			UMImage umimage = this.buildImage(activity, img);
			socialService.a((UMediaObject) umimage);
		} else {
			// Without an image, both overloads receive null. The casts select the UMediaObject
			// version and the UMImage version.
			socialService.a((UMediaObject) null);
			socialService.a((UMImage) null);
		}
		// shareConfig.sinaEdit chooses socialService.b over socialService.a.
		if (shareConfig.sinaEdit) {
			socialService.b(activity, g.SINA,
					listener);
		} else {
			socialService.a(activity, g.SINA, listener);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			x sso = socialService.a().a(requestCode);
			if (sso == null) {
				return;
			}
			sso.a(requestCode, resultCode, data);

		} catch (Exception e) {
			// Failures, including a null socialService, reach postListener as g.SINA with code
			// 404.
			if(postListener!=null){
				postListener.a(g.SINA, 404, null);
			}
		}
	}
}
