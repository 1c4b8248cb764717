/*
 * Passes every session status change, exception included, unchanged to the owning FacebookShare's
 * handleSessionState.
 */
package General.Share;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookStatusCallback implements Session.StatusCallback {

	final FacebookShare panel;
	FacebookStatusCallback(FacebookShare panel){
		this.panel = panel;
	}
	@Override
	public void a(Session session, SessionState state, Exception exception) {
		panel.handleSessionState(session, state, exception);
	}

}
