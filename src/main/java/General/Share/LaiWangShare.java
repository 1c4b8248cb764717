/*
 * Same flow as LaiWangDynamicShare but for the friend target: it calls d_2.a instead of d_2.b,
 * fills an LWShareContent and starts the share with g.LAIWANG, so results reach the listener
 * tagged with that platform.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.LWShareContent;

import General.util.AppExit;

public class LaiWangShare extends ShareBase {

	public LaiWangShare() {}

    public LaiWangShare(Activity context) {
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
        // App id and secret come from the same shareConfig fields as the dynamic variant, so one
        // configuration serves both Laiwang targets.
        com.umeng.socialize.controller.c_2 lwConfig = com.umeng.socialize.controller.d_2.a(activity, laiwangAppId, laiwangAppSecret, formatUrl(fileUri));
        LWShareContent shareContent = new LWShareContent();
        shareContent.a(formatText(subject));
        shareContent.e(formatText(body));
        lwConfig.c(AppExit.getAppName(activity));
        // A null image leaves the content text-only; subject and body always pass through
        // formatText first.
        if (image != null) {
            shareContent.a(buildImage(activity, image));
        }
        socialService.a(shareContent);
        socialService.a(activity, com.umeng.socialize.bean.g.LAIWANG, listener);
    }
}
