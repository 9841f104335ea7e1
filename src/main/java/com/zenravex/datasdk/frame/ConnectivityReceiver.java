/*
 * Listens for connectivity broadcasts on behalf of its XXDataManager and re-sends the openid
 * request through openIdHandler when that is still outstanding.
 */
package com.zenravex.datasdk.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenravex.datasdk.frame.http.network.NetworkImpl;

/**
 * When the network comes back and no openid is known yet, openIdHandler asks again.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final XXDataManager owner;

	ConnectivityReceiver(XXDataManager manager) {
		owner = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both checks must pass: a broadcast while offline, or once currOpenId holds a real value,
		// sends nothing.
		if (NetworkImpl.isNetworkConnected(context) && "-1".equals(owner.currOpenId)) {
			owner.openIdHandler.sendEmptyMessage(1);
		}
	}
}
