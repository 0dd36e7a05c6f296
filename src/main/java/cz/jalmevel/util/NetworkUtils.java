package cz.jalmevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as offline, the same as no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isOffline(Context context) {
		return !isOnline(context);
	}

	/**
	 * True when data can be downloaded now.
	 */
	public static boolean checkConnection(Context context) {
		// Same test as isOnline; the connection type and metering are not looked at.
		return isOnline(context);
	}
}
