/*
 * At process start, initializes the SDK and its SMS payment only for provider codes 1 and 2; any
 * other code, including 0, initializes nothing here.
 */
package com.zenravex.datasdk.frame;

import android.app.Application;

import com.zenravex.datasdk.frame.http.network.NetworkImpl;

public class ZenravexApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		int providerCode = NetworkImpl.getProviderCode(this.getApplicationContext());
		switch (providerCode) {
		case 1:
		case 2:
			XXDataManager.getInstance().sdkInit(this, "YOUR_APP_ID");
			XXDataManager.getInstance().initSMSPurchase("", "");
			break;
		default:
			break;
		}
	}
}
