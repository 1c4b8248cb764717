/*
 * Shares to Laiwang dynamic: the app id and secret from shareConfig plus the link passed through
 * formatUrl go to com.umeng.socialize.controller.d_2.b, the formatted subject, body and optional
 * image fill an LWDynamicShareContent, and that content is handed to socialService before the
 * share starts with g.LAIWANG_DYNAMIC and the listener.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.LWDynamicShareContent;

import General.util.AppExit;

/**
 * 分享到来往动态实现。
 * 
 * 支持分享标题，链接
 * 支持文字内容分享
 * 支持图片分享
 */
public class LaiWangDynamicShare extends ShareBase {

	public LaiWangDynamicShare() {}

    public LaiWangDynamicShare(Activity context) {
		super(context);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void shareWithImage(String subject, String body, String fileUri, Object image, SocializeListeners.SnsPostListener listener) {
        String laiwangAppId = shareConfig.laiwangAppId;
        String laiwangAppSecret = shareConfig.laiwangAppSecret;

        socialService = com.umeng.socialize.controller.e.a("com.umeng.share", com.umeng.socialize.controller.a_2.SOCIAL);
        com.umeng.socialize.controller.c_2 lwConfig = com.umeng.socialize.controller.d_2.b(activity, laiwangAppId, laiwangAppSecret, formatUrl(fileUri));
        LWDynamicShareContent shareContent = new LWDynamicShareContent();
        shareContent.a(formatText(subject));
        shareContent.e(formatText(body));
        // The app name from AppExit.getAppName is passed to the config object returned above, not
        // to the share content.
        lwConfig.c(AppExit.getAppName(activity));
        if (image != null) {
            shareContent.a(buildImage(activity, image));
        }
        socialService.a(shareContent);
        socialService.a(activity, com.umeng.socialize.bean.g.LAIWANG_DYNAMIC, listener);
    }
}
