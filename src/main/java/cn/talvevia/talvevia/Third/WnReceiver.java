/*
 * Answers login-info requests between apps over broadcasts. sendRequest broadcasts REQUEST_ACTION.
 * When onReceive sees that action, it loads the stored Credentials and encrypts the token with
 * AesUtil.encrypt. It then broadcasts uid, token, name and avatar to the package named in the
 * request's wn_packname extra, under that package name plus LOGIN_SUFFIX. registerLoginReceiver
 * subscribes this receiver at runtime to its own package's login action.
 */
package cn.talvevia.talvevia.Third;

import General.util.LogUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.melvetra.HunterCommon.AppBasic;
import com.melvetra.HunterCommon.util.AppPrefs;
import com.melvetra.HunterCommon.util.Credentials;

public class WnReceiver extends BroadcastReceiver {
	private static final String REQUEST_ACTION = "cn.talvevia.request";
	private static final String EXTRA_UID = "wn_uid";
	private static final String EXTRA_PACKNAME = "wn_packname";
	private static final String EXTRA_EMPTY = "";
    private static final String EXTRA_NAME = "wn_name";
    private static final String EXTRA_ICON = "wn_icon";
    private static final String LOGIN_SUFFIX = ".wnlogin";    

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null){
			return; 
		}
		String action = intent.getAction();
		// Any other action, including the login action registerLoginReceiver subscribes to, passes
		// through here without effect.
		if (action != null && action.length() > 0 && action.equals(REQUEST_ACTION)){
			LogUtils.debugLog(WnReceiver.class, "ATICON_REQUEST");

			Credentials credentials = AppPrefs.loadCredentials(AppBasic
					.getInstance());
			String packName = intent.getStringExtra(EXTRA_PACKNAME);
            // With no stored credentials the requester still gets a reply, carrying EXTRA_EMPTY in
            // every field.
            if (credentials == null) {
            	sendLogin(context, packName, EXTRA_EMPTY, EXTRA_EMPTY, EXTRA_EMPTY, EXTRA_EMPTY);
            }
            else {
            	String uid = credentials.getUid();
            	String token = credentials.getToken();
            	// A token is encrypted only when it is non-null with length above zero; otherwise
            	// it is forwarded unchanged.
            	if (token != null && token.length() > 0){
            		token = AesUtil.encrypt(token);
            	}
            	String name = AppPrefs.getUserName(AppBasic.getInstance());
            	String icon = AppPrefs.getUserAvatar(AppBasic.getInstance());
            	LogUtils.debugLog(WnReceiver.class, "mPackName:"+packName);
            	sendLogin(context, packName, uid, token, name, icon);
            }
		}
	}

	public static void  sendRequest(Context context){
		Intent intent = new Intent(REQUEST_ACTION);
		context.sendBroadcast(intent);
	}
	
	public static void sendLogin(Context context, final String packName, final String uid, final String atit, final String name, final String icon){
		// The action comes from the target package, e.g. package x.y gives action x.y.wnlogin, and
		// setPackage limits delivery to that package.
		Intent intent = new Intent(packName+LOGIN_SUFFIX);
		intent.setPackage(packName);
		intent.putExtra(EXTRA_UID, uid);
		intent.putExtra(EXTRA_EMPTY, atit);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_ICON, icon);
		context.sendBroadcast(intent);
	}
	
	public void registerLoginReceiver(final Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(context.getPackageName()+LOGIN_SUFFIX);
		context.registerReceiver(this, filter);
	}

}
