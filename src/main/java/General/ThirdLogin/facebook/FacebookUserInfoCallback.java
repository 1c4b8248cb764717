/*
 * Passes user info reported by the login button on to a LoginCallback. It acts only when the
 * current session passes b() and the user is non-null, then clears the manager's loginButton so
 * the next login builds a fresh one. Any other report is dropped.
 */
package General.ThirdLogin.facebook;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

class FacebookUserInfoCallback implements LoginButton.UserInfoChangedCallback {
    final FacebookManager manager;
    private final FacebookManager.LoginCallback callback;

    FacebookUserInfoCallback(FacebookManager manager, FacebookManager.LoginCallback loginCallback) {
        this.manager = manager;
        callback = loginCallback;
    }

    @Override
    public void a(GraphUser user) {
        Session session = Session.n();
        boolean enableButtons = (session != null && session.b());
        if (enableButtons && user != null) {
            if (callback != null) {
                callback.onUserInfo(user);
            }
            manager.loginButton = null;
        }
    }
}
