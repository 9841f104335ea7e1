/*
 * A DataSender whose parse returns the raw JSONObject, leaving callers to read resultCode and the
 * other fields themselves.
 */
package com.zenravex.datasdk.frame.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the SMS pay code of a payCode; the answer is the server's JSONObject (resultCode, and
 * smsCode or error).
 */
public class AdLoader extends DataSender {
	@Override
	Object parse(String answer) throws JSONException {
		return new JSONObject(answer);
	}
}
