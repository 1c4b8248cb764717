/*
 * getHttpMode builds on getNetworkType. Only a connected non-Wi-Fi network is checked further,
 * against the platform's default proxy host and the network's extra info, which carries the APN
 * name for mobile data.
 */
package General.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of connection the device has now.
 */
public class NetworkUtils {
	/**
	 * The codes are plain ints for callers to compare. getNetworkType alone yields only 0, 2 and
	 * 3; getHttpMode adds 1 and 4.
	 */
	public static final int TYPE_NONE = 0;
	/** mobile data through a WAP gateway, which needs the carrier's proxy */
	public static final int TYPE_WAP = 1;
	public static final int TYPE_WIFI = 2;
	public static final int TYPE_NET = 3;
	/** any other mobile connection with a default proxy set */
	public static final int TYPE_PROXY = 4;

	/**
	 * TYPE_NONE without a connected network, else TYPE_WIFI or TYPE_NET.
	 */
	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return TYPE_NONE;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return TYPE_WIFI;
		return TYPE_NET;
	}

	/**
	 * How HTTP must go out: TYPE_WAP or TYPE_PROXY when a mobile connection has a proxy to go
	 * through, else the network type.
	 */
	@SuppressWarnings("deprecation")
	public static int getHttpMode(Context context) {
		int type = getNetworkType(context);
		// TYPE_NONE and TYPE_WIFI are returned as they are.
		if (type != TYPE_NET)
			return type;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String apn = info.getExtraInfo();
		String proxyHost = android.net.Proxy.getDefaultHost();
		// With no default proxy, even a mobile link counts as TYPE_NET.
		if (proxyHost == null || proxyHost.length() == 0)
			return TYPE_NET;
		// The match ignores case: an APN whose name contains wap, with a proxy set, gives
		// TYPE_WAP. Any other APN with a proxy gives TYPE_PROXY.
		if (apn != null && apn.toLowerCase().contains("wap"))
			return TYPE_WAP;
		return TYPE_PROXY;
	}
}
