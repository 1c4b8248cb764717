/*
 * Shares to QZone. shareWithImage rebuilds socialService and passes a new b_2, made from the QQ
 * app id and secret in shareConfig, to socialService.a().d. It then fills a QZoneShareContent and
 * posts it with g.QZONE and the caller's listener. onActivityResult hands each result to whatever
 * socialService.a().a(requestCode) returns, so shareWithImage must have set socialService first.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.g;
import com.umeng.socialize.controller.a_2;
import com.umeng.socialize.controller.e;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.sso.b_2;
import com.umeng.socialize.sso.x;

public class QZoneShare extends ShareBase {

	public QZoneShare() {
		super();
	}

	public QZoneShare(Activity act) {
		super(act);
	}

	@Override
	public void shareWithImage(String title, String text, String url, Object img,
			SnsPostListener listener) {
		String appId = shareConfig.qqAppId;
		String appKey = shareConfig.qqAppSecret;
		socialService = e.a("com.umeng.share", a_2.SOCIAL);
		socialService.a().d(new b_2(activity, appId, appKey));
		QZoneShareContent content = new QZoneShareContent();
		// The image is optional. Without it, the content holds only the title, text and url.
		if(img!=null)
		    content.a(this.buildImage(activity, img));
		content.a(this.formatTitle(title));
		content.e(text);
		content.b(this.formatUrl(url));
		socialService.a(content);
		socialService.a(activity, g.QZONE, listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			x sso = socialService.a().a(requestCode);
			// Request codes that yield null are left alone.
			if (sso == null) {
				return;
			}
			sso.a(requestCode, resultCode, data);
		} catch (Exception e) {
			// Any exception, for example from a null socialService, is caught here and does not
			// propagate. If postListener is set, it receives g.QZONE and code 404.
			if(postListener!=null){
				postListener.a(g.QZONE, 404, null);
			}
		}
	}

}
