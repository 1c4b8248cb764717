/*
 * Shares to Twitter. shareWithImage rebuilds socialService, calls socialService.a().a with the
 * activity, g.TWITTER, a fixed name string and true, then posts a TwitterShareContent with
 * g.TWITTER. onActivityResult does nothing.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.e;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.TwitterShareContent;

public class TwitterShare extends ShareBase {

	public TwitterShare() {
		super();
	}
	public TwitterShare(Activity act) {
		super(act);
	}
	@Override
	public void shareWithImage(String title, String text, String url,
			Object img, SnsPostListener listener) {
		socialService = e.a("com.umeng.share",
				a_2.SOCIAL);
		socialService.a().a(activity,
				g.TWITTER, "com.umeng.twitter", true);
		// The content is always built from the result of buildImage, even for a null img.
		TwitterShareContent content = new TwitterShareContent(this.buildImage(activity, img));
		// The title, text and url are added when there is a url or when there is no image. An
		// image with an empty url is posted on its own.
		if ((url != null && url.length() > 0) || img == null) {
			content.a(this.formatTitle(title));
			content.e(text);
			content.b(this.formatUrl(url));
		}
		socialService.a(content);
		socialService.a(activity, g.TWITTER, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
