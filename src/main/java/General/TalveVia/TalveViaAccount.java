/*
 * Holds one user's TalveVia credentials and profile next to the app key and secret it was created
 * with. Profile and token fields start as a shared non-null constant, so length checks on them
 * don't fail. Package classes such as OAuthRequest and TalveViaLogin read and write the protected
 * fields directly. uid has a setter but is read only that way.
 */
package General.TalveVia;

public class TalveViaAccount {
	
	protected String uid = EMPTY_VALUE;
	protected String name = EMPTY_VALUE;
	protected String icon = EMPTY_VALUE;
	protected String accessToken = EMPTY_VALUE;
	protected String refreshToken = EMPTY_VALUE;
	protected String userId = EMPTY_VALUE;
	protected String appKey;
	protected String appSecret;
	private static final String EMPTY_VALUE = "";
	
	public TalveViaAccount(String k, String s) {
		appKey = k;
		appSecret = s;
	}

	public void setUid(String u) {
		uid = u;
	}

	public void setName(String n) {
		name = n;
	}
	
	public String getName() {
		return name;
	}

	public void setIcon(String u) {
		icon = u;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setAccessToken(String u) {
		accessToken = u;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setRefreshToken(String u) {
		refreshToken = u;
	}

	public String getRefreshToken() {
		return refreshToken;
	}
	
	public void setUserId(String u) {
		userId = u;
	}

	public String getUserId() {
		return userId;
	}
}
