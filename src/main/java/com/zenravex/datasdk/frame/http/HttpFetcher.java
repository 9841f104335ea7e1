/*
 * Lazily created singleton sender whose parse returns the answer's openid text; a missing key
 * throws JSONException, which send turns into onFail.
 */
package com.zenravex.datasdk.frame.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the openids; the answer is their ';'-separated String.
 */
public class HttpFetcher extends DataSender {
	private static HttpFetcher instance;

	public static HttpFetcher getInstance() {
		if (instance == null) {
			instance = new HttpFetcher();
		}
		return instance;
	}

	@Override
	Object parse(String answer) throws JSONException {
		return new JSONObject(answer).getString("openid");
	}
}
