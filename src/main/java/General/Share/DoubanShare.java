/*
 * Builds a Douban post through the socialService and shareConfig inherited from ShareBase: the
 * link is appended to the body text, the text and an optional image built by buildImage are handed
 * to socialService, and then one of two socialService calls takes over with g.DOUBAN and the
 * listener.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/**
 * 豆瓣的分享实现。
 * 
 * 链接附加在文字内容之后分享
 * 支持文字内容分享
 * 支持图片分享
 */
public class DoubanShare extends ShareBase {

	public DoubanShare() {}

    public DoubanShare(Activity context) {
		super(context);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void shareWithImage(String subject, String body, String fileUri, Object image, SocializeListeners.SnsPostListener listener) {
        socialService = com.umeng.socialize.controller.e.a("com.umeng.share", com.umeng.socialize.controller.a_2.SOCIAL);
        // The link goes on its own line after the text, so body "Hi" with fileUri "u" becomes
        // "Hi\nu"; a null or empty link leaves the body as it is, and an empty result is not
        // passed on.
        if (fileUri != null && fileUri.length() > 0) {
            body = body + "\n" + fileUri;
        }
        if (body != null && body.length() > 0) {
        	socialService.a(body);
        }
        if (image != null) {
            UMImage img = buildImage(activity, image);
            socialService.a((UMediaObject) img);
        }
        // shareConfig.doubanEdit decides which of the two calls starts the Douban share.
        if (shareConfig.doubanEdit) {
        	socialService.b(activity, com.umeng.socialize.bean.g.DOUBAN, listener);
        }else{
        	socialService.a(activity, com.umeng.socialize.bean.g.DOUBAN, listener);
        }
    }
}
