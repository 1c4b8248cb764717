/*
 * Exchanges login data with other apps through broadcasts. sendRequest announces this package name
 * under a shared request action. A package that receives the request replies via sendLogin, using
 * an action formed from the requester's package name plus a login suffix and targeted at that
 * package. onReceive forwards such a login's extras through ReceiverHandler to the LoginCallback.
 * register listens only for this app's own login action, and only from senders holding the given
 * permission.
 */
package General.TalveVia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

public class WnReceiver extends BroadcastReceiver {
	
	private static final String ACTION_LOGIN_SUFFIX = ".wnlogin";
	private static final String ACTION_REQUEST = "cn.talvevia.request";
	// Declared at signature level by the app that answers the request, so no other app sends a login.
	private static final String PERMISSION_LOGIN = "cn.talvevia.permission.LOGIN";
	private static final String EXTRA_PACKNAME = "wn_packname";
	private static final String EXTRA_UID = "wn_uid";
	private static final String EXTRA_EMPTY = "";
	private static final String EXTRA_NAME = "wn_name";
	private static final String EXTRA_ICON = "wn_icon";
	
	LoginCallback listener;
	private Handler handler = new ReceiverHandler(this);

	public WnReceiver(LoginCallback object) {
		listener = object;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null) {
			final String action = intent.getAction();
			if(action != null && action.length() > 0) {
				// The login action is this package's name plus the suffix, and it is forwarded
				// only when a listener exists; posting through the handler delivers it on the
				// thread the receiver was created on.
				if(action.equals(context.getPackageName() + ACTION_LOGIN_SUFFIX) && listener != null) {
					Message msg = new Message();
					msg.setData(intent.getExtras());
					handler.sendMessage(msg);
				} else if(action.equals(ACTION_REQUEST)) {
					// Answers a request with a login carrying empty uid, token, name and icon,
					// addressed to the package named in the request.
					sendLogin(context, intent.getStringExtra(EXTRA_PACKNAME), "", "", "", "");
				}
			}
		}
	}

	public static void sendRequest(Context context) {
		Intent intent = new Intent(ACTION_REQUEST);
		intent.putExtra(EXTRA_PACKNAME, context.getPackageName());
		context.sendBroadcast(intent);
	}
	
	public static void sendLogin(Context context, String packname, String uid, String token, String name, String icon) {
		Intent intent = new Intent(packname + ACTION_LOGIN_SUFFIX);
		// Without a package name the broadcast is not restricted to one app.
		if(packname != null && packname.length() > 0) {
			intent.setPackage(packname);
		}
		intent.putExtra(EXTRA_UID, uid);
		intent.putExtra(EXTRA_EMPTY, token);
		intent.putExtra(EXTRA_NAME, name);
		intent.putExtra(EXTRA_ICON, icon);
		context.sendBroadcast(intent);
	}

	public void register(Context context) {
		IntentFilter intent = new IntentFilter();
		intent.addAction(context.getPackageName() + ACTION_LOGIN_SUFFIX);
		context.registerReceiver(this, intent, PERMISSION_LOGIN, null);
	}
}
