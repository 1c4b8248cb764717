/*
 * Relays each session status callback a(...) to the manager's onSessionStateChanged, which only
 * logs logged-in and logged-out states.
 */
package General.ThirdLogin.facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
    final FacebookManager manager;

    FacebookSessionCallback(FacebookManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(Session session, SessionState state, Exception e) {
        manager.onSessionStateChanged(session, state, e);
    }
};
