/*
 * Receives the four login strings WnReceiver.sendLogin broadcasts.
 */
package cn.talvevia.talvevia.Third;

public interface LoginCallback {
	void onLoginInfo(final String uid, final String atit, final String name, final String icon);
}
