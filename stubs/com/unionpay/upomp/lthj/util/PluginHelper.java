// Stand-in for the UnionPay payment plugin: starts the stand-in plugin screen, which answers unpaid unless a test's own call sets it paid.
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.upomp.lthj.plugin.ui.MainActivity;

public class PluginHelper {
	/** The request code the plugin's result comes back with. */
	public static final int REQUEST_CODE = 1001;

	private static boolean paid;

	/** For tests only: makes the plugin answer paid (true) or unpaid (false). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean isPaid() {
		return paid;
	}

	/** Starts the plugin with the command and order (action_cmd, xml) in the bundle. */
	public static void LaunchPlugin(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}
}
