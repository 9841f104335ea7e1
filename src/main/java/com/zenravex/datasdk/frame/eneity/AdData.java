/*
 * Reads the ad answer's fields with optString, so a missing key gives an empty string rather than
 * an exception.
 */
package com.zenravex.datasdk.frame.eneity;

import org.json.JSONObject;

/**
 * The ad the server holds: urls is a ';'-separated list of image urls, adUrl the page a click opens.
 */
public class AdData {
	public String updateTime;
	public String urls;
	public String adUrl;
	public String fullImageUrl;

	public AdData(JSONObject json) {
		updateTime = json.optString("updateTime");
		urls = json.optString("urls");
		adUrl = json.optString("adUrl");
		fullImageUrl = json.optString("fullImageUrl");
	}

	@Override
	public String toString() {
		// Log text only; fullImageUrl is left out of it.
		return updateTime + " " + urls + " " + adUrl;
	}
}
