/*
 * Builds an email share: the body is always handed to socialService, the subject travels only as
 * the image's title, and fileUri is ignored.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;

/**
 * Email分享的实现。
 * 
 * 不支持分享链接
 * 支持文字内容分享
 * 支持图片分享，标题作为图片标题
 */
public class EmailShare extends ShareBase {

	public EmailShare() {}

    public EmailShare(Activity context) {
		super(context);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void shareWithImage(String subject, String body, String fileUri, Object image, SocializeListeners.SnsPostListener listener) {
        socialService = com.umeng.socialize.controller.e.a("com.umeng.share", com.umeng.socialize.controller.a_2.SOCIAL);
        socialService.a(body);
        if (image != null) {
            UMImage img = buildImage(activity, image);
            // With no image the subject is dropped entirely, since only the image carries it; an
            // empty subject leaves img.b uncalled.
            if (subject != null && subject.length() > 0) {
            	img.b(subject);
            }
            socialService.a((UMediaObject) img);
        }
        
        socialService.b(activity, com.umeng.socialize.bean.g.EMAIL, listener);
    }
}
