/*
 * Completes a Facebook photo post: it always hides the panel's progress dialog, then reports 404
 * to the panel's listener when response.a() is non-null and 200 otherwise, skipping the report
 * when no listener is set.
 */
package General.Share;

import com.facebook.Request;
import com.facebook.Response;

class FacebookRequestCallback implements Request.Callback {

	final FacebookShare panel;
	FacebookRequestCallback(FacebookShare panel){
		this.panel = panel;
	}
	
	@Override
	public void a(Response response) {
		panel.dismissProgress();
		if (response.a() != null) {
			if (panel.listener != null) {
				int errcode = 404;
				panel.listener.a(com.umeng.socialize.bean.g.FACEBOOK, errcode, null);
			}
		} else {
			if (panel.listener != null) {
				int errcode = 200;
				panel.listener.a(com.umeng.socialize.bean.g.FACEBOOK, errcode, null);
			}
		}
	}

}
