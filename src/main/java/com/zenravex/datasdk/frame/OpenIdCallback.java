/*
 * Handles the openid answer: success sets the owning XXDataManager's currOpenId and persists it to
 * shared preferences, while failure only logs.
 */
package com.zenravex.datasdk.frame;

import com.zenravex.datasdk.frame.listener.RequestCallback;
import com.zenravex.datasdk.frame.util.Logger;
import com.zenravex.datasdk.frame.util.PrefsUtil;

/**
 * Keeps the openids in currOpenId and in the prefs that getOpenId reads.
 */
class OpenIdCallback implements RequestCallback {
	final XXDataManager owner;

	OpenIdCallback(XXDataManager manager) {
		owner = manager;
	}

	@Override
	public void onFail() {
		// currOpenId keeps its value here, so while it is "-1" ConnectivityReceiver can ask again.
		Logger.log("获取openid失败");
	}

	@Override
	public void onResult(Object result, int requestId) {
		owner.currOpenId = (String) result;
		// Persisted so that getOpenId can answer from prefs later.
		PrefsUtil.putString(owner.dataRequestManager.context, "open_id_file", "open_id_key",
				owner.currOpenId);
		Logger.log("openid = " + owner.currOpenId);
	}
}
