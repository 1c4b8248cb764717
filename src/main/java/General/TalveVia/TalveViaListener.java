/*
 * Outcome callbacks for the login screen: onSuccess and onError come from OAuthCallback, and
 * onRetry comes from TalveViaLogin when the user backs out or cancels.
 */
package General.TalveVia;

public interface TalveViaListener {
	
	public void onSuccess(TalveViaAccount account);
	
	public void onError(final String text);
	
	public void onRetry();
}
