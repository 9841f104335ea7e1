/*
 * Static network helpers: getProviderCode maps the SIM operator code to a small provider number,
 * and isNetworkConnected checks the active network.
 */
package com.zenravex.datasdk.frame.http.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkImpl {
	/**
	 * By the SIM operator's MCC+MNC: 0 China Mobile, 1 China Unicom, 2 China Telecom, else -1.
	 */
	public static int getProviderCode(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperator();
		// A switch on a null String would throw NullPointerException, so null is mapped to a value
		// that matches no case and gives -1.
		switch (operator == null ? "" : operator) {
		case "46000":
		case "46002":
		case "46004":
		case "46007":
		case "46008":
			return 0;
		case "46001":
		case "46006":
		case "46009":
			return 1;
		case "46003":
		case "46005":
		case "46011":
			return 2;
		default:
			return -1;
		}
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as offline.
		return info != null && info.isConnected();
	}
}
