/*
 * shareWithImage gets a new socialService on each call. It passes it the formatted text, an image
 * from buildImage carrying the formatted title, and the formatted link with getPlatform(). It then
 * calls it with the activity, getPlatform() and the caller's listener. Subclasses change only
 * getPlatform.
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

/**
 * 微信好友的分享实现。
 *
 * 支持文字内容分享，标题作为图片标题
 * 支持图片分享
 * 链接作为微信消息打开的网页
 */
public class WeixinShare extends ShareBase {

	public WeixinShare() {
		super();
	}

	public WeixinShare(Activity act) {
		super(act);
	}

	/** 分享的目标平台，朋友圈和易信的子类改写它。 */
	protected g getPlatform() {
		return g.WEIXIN;
	}

	@Override
	public void shareWithImage(String title, String text, String url, Object img,
			SnsPostListener listener) {
		socialService = e.a("com.umeng.share", a_2.SOCIAL);
		socialService.a(formatText(text));
		UMImage umimage = this.buildImage(activity, img);
		// Without an image, null is still passed on, and the formatted title goes nowhere, since
		// it is only applied to the image.
		if (umimage != null) {
			umimage.b(this.formatTitle(title));
		}
		socialService.a((UMediaObject) umimage);
		socialService.a(getPlatform(), this.formatUrl(url));
		socialService.a(activity, getPlatform(), listener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
