/*
 * Receives a login pushed by broadcast; WnReceiver calls it through ReceiverHandler, and any
 * argument may be null when its extra is absent.
 */
package General.TalveVia;

public interface LoginCallback {	
	public void onLoginResult(final String uid, final String token, final String name, final String icon);
}
