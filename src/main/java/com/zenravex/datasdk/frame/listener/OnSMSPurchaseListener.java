/*
 * Result of an SMS purchase: either a failure message or the success text from billing.
 */
package com.zenravex.datasdk.frame.listener;

public interface OnSMSPurchaseListener {
	void onFail(String e);

	void onSuccess(String text);
}
