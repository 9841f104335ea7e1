/*
 * Handles a message whose what is 1 by asking the server again for an open id, sending "-1" with
 * the owner's open-id callback.
 */
package com.zenravex.datasdk.frame;

import android.os.Handler;
import android.os.Message;

class  OpenIdHandler extends Handler {
	 final  XXDataManager owner;
	 
	  OpenIdHandler(XXDataManager manager) {
		owner = manager;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.dataRequestManager.sendOpenIdRequest("-1",owner.OpenIdResultListener);
		}
		super.handleMessage(msg);
	}
}
