/*
 * Demo SMS-purchase callback that shows only a success or failure toast; the string passed to
 * onFail does not appear in it.
 */
package com.zenravex.datasdk.frame;

import android.widget.Toast;

import com.zenravex.datasdk.frame.listener.OnSMSPurchaseListener;

class SmsPurchaseListener implements OnSMSPurchaseListener {
	final SDKDemoActivity activity;

	SmsPurchaseListener(SDKDemoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFail(String e) {
		Toast.makeText(activity.getApplicationContext(), "支付失败",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(String text) {
		Toast.makeText(activity.getApplicationContext(), "支付成功",
				Toast.LENGTH_SHORT).show();
	}
}
