// Stand-in for the Yixin SDK: the receiver that registers the app with the Yixin app when it starts; there is no Yixin app, so nothing is registered.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {
	/** The app id to register. */
	protected abstract String a();

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
