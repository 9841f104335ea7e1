/*
 * Logs at info level through android.util.Log, using the SDK's own tag unless a tag is given.
 */
package com.zenravex.datasdk.frame.util;

import android.util.Log;

public class Logger {
	public static void log(String msg) {
		log("ZenraVexSDK", msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
