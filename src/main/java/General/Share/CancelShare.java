/*
 * Share target that does nothing: both overrides are empty, so choosing the cancel entry mapped to
 * it in ShareClassMap posts nothing and never calls the listener.
 */
package General.Share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 关闭分享面板的实现
 */
public class CancelShare extends ShareBase {

	public CancelShare() {}

    public CancelShare(Activity context) {
		super(context);
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void shareWithImage(String subject, String body, String fileUri, Object image, SocializeListeners.SnsPostListener listener) {

    }
}
