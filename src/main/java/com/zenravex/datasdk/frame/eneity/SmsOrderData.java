/*
 * Holds the payCode of an SMS order and builds a JSON object with just that field, sent under its
 * short name.
 */
package com.zenravex.datasdk.frame.eneity;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsOrderData {
	public String payCode;

	public String getShortName() {
		return "o";
	}

	public JSONObject buildJson() throws JSONException {
		return new JSONObject().put("payCode", payCode);
	}
}
