/*
 * Holds one payment report (type, amount, product, order id, mode and status) and builds the JSON
 * sent under its short name.
 */
package com.zenravex.datasdk.frame.eneity;

import org.json.JSONException;
import org.json.JSONObject;

public class PayData {
	private int payType;
	private int amount;
	private String productName;
	private String orderId;
	private int payMode;
	/**
	 * Starting at -1 means a report built before setStatus still carries a status.
	 */
	private int status = -1;

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getShortName() {
		return "p";
	}

	/** status is -1 until sdkPayFinish sets it. */
	public JSONObject buildJson() throws JSONException {
		// For example, the test's payment of 600 for order o42 reaches the server twice, and the
		// two statuses add up to -1 + 1.
		return new JSONObject().put("payType", payType).put("amount", amount)
				.put("productName", productName).put("orderId", orderId)
				.put("payMode", payMode).put("status", status);
	}
}
