/*
 * Installed on FacebookShare's login button; when user info arrives with a non-null user and a
 * current session for which session.b() holds, it triggers shareToFacebook, and otherwise does
 * nothing.
 */
package General.Share;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

class FacebookUserInfoCallback implements LoginButton.UserInfoChangedCallback {

	final FacebookShare panel;
	FacebookUserInfoCallback(FacebookShare panel){
		this.panel = panel;
	}
	@Override
	public void a(GraphUser user) {
		Session session = Session.n();
		boolean enableButtons = (session != null && session.b());

		if (enableButtons && user != null) {
			panel.shareToFacebook();
		}
	}


}
