/*
 * Shares to QQ. shareWithImage rebuilds socialService and hands the QQ app id and secret from
 * shareConfig, plus the formatted url, to socialService.a().a. It then posts a QQShareContent with
 * g.QQ. onActivityResult does nothing.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.e;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QQShareContent;

public class QqShare extends ShareBase {

	public QqShare() {
		super();
	}

	public QqShare(Activity act) {
		super(act);
	}

	@Override
	public void shareWithImage(String title, String text, String url, Object img,
			SnsPostListener listener) {
		String appId = shareConfig.qqAppId;
		String appKey = shareConfig.qqAppSecret;
		socialService = e.a("com.umeng.share", a_2.SOCIAL);
		socialService.a().a(activity, appId, appKey, this.formatUrl(url));
		QQShareContent content = new QQShareContent();
		content.a(this.buildImage(activity, img));
		// A missing url with an image posts the image alone and drops the title and text. For
		// example, url "" with a non-null img returns here. Url "" with a null img falls through
		// to the full content.
		if (url == null || url.length() <= 0) {
			if (img != null) {
				socialService.a(content);
				socialService.a(activity, g.QQ, listener);
				return;
			}
		}
		content.a(this.formatTitle(title));
		content.e(text);
		content.b(this.formatUrl(url));
		socialService.a(content);
		socialService.a(activity, g.QQ, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
