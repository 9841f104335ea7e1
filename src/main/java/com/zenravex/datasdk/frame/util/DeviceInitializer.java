/*
 * Reads the android id, model, OS release and SIM operator into static fields that
 * AppInfo.buildJson uses; they stay null until init runs.
 */
package com.zenravex.datasdk.frame.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device facts that AppInfo carries.
 */
public class DeviceInitializer {
	public static String deviceId;
	public static String model;
	public static String osVersion;
	public static String operator;

	public static void init(Context context) {
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		// Read only when init runs, so a SIM change afterwards is not seen.
		operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperator();
	}
}
