/*
 * Gathers app facts and builds the JSON sent under its short name. The package and version come
 * from PackageManager, and the ids are set by callers. At build time it adds the device facts that
 * DeviceInitializer holds in static fields.
 */
package com.zenravex.datasdk.frame.eneity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zenravex.datasdk.frame.util.DeviceInitializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app and device facts sent with every request under "a".
 */
public class AppInfo {
	private String appId;
	private String channelId;
	private int platformId;
	private String packageName;
	private String versionName;

	public AppInfo(Context context) {
		packageName = context.getPackageName();
		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package leaves the version empty instead of making construction fail.
			versionName = "";
		}
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setPlatformId(int platformId) {
		this.platformId = platformId;
	}

	public String getShortName() {
		return "a";
	}

	public JSONObject buildJson() throws JSONException {
		// The device fields are read when buildJson runs, so DeviceInitializer.init must have run
		// first. Any null value, such as an unset appId, makes JSONObject.put remove that key
		// instead of writing null.
		return new JSONObject().put("appId", appId).put("channelId", channelId)
				.put("platformId", platformId).put("package", packageName)
				.put("version", versionName).put("deviceId", DeviceInitializer.deviceId)
				.put("model", DeviceInitializer.model).put("os", DeviceInitializer.osVersion)
				.put("operator", DeviceInitializer.operator);
	}
}
