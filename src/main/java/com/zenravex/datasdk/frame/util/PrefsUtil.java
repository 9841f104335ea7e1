/*
 * Reads and writes single strings in named private shared-preferences files; putString uses
 * commit, so the value is on disk by the time it returns.
 */
package com.zenravex.datasdk.frame.util;

import android.content.Context;

public class PrefsUtil {
	/** Returns "" when nothing is stored. */
	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
