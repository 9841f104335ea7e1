/*
 * Lazily created singleton sender whose parse turns the answer into AdData; the transport and
 * callback threading come from DataSender.
 */
package com.zenravex.datasdk.frame.http;

import com.zenravex.datasdk.frame.eneity.AdData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the ad urls; the answer is an AdData.
 */
public class HttpClient extends DataSender {
	private static HttpClient instance;

	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	@Override
	Object parse(String answer) throws JSONException {
		return new AdData(new JSONObject(answer));
	}
}
