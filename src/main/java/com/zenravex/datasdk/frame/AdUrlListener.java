/*
 * Handles the ad-URL reply: when the returned update time differs from the stored one, it starts a
 * new thread that downloads the first image URL in the list.
 */
package com.zenravex.datasdk.frame;

import com.zenravex.datasdk.frame.config.SdkConfig;
import com.zenravex.datasdk.frame.util.Logger;
import com.zenravex.datasdk.frame.util.PrefsUtil;
import com.zenravex.datasdk.frame.eneity.AdData;
import com.zenravex.datasdk.frame.listener.RequestCallback;

class AdUrlListener implements RequestCallback {
	final DataRequestManager owner;

	AdUrlListener(DataRequestManager manager) {
		owner = manager;
	}

	@Override
	public void onFail() {
		Logger.log("获取ad urls fail");
		Logger.log("获取ad urls ", "fail");
	}

	@Override
	public void onResult(Object result, int requestId) {
		AdData data = (AdData) result;
		if (data == null) {
			Logger.log("获取ad urls ", "fail");

		} else {
			Logger.log("ad = " + data.toString());
			 String updateTime = PrefsUtil.getString(owner.context,"ad_file", "ad_key");
			 Logger.log("updatetime = "+updateTime);
			// A matching stored time means the last successful download was for this update; for
			// urls "a.png;b.png" only "a.png" goes to AdImageUpdater.
			if (!data.updateTime.equals(updateTime)) {
				String[] urls = data.urls.split(";");
				if (SdkConfig.getInstance().isDebug()) {
					for (String url : urls) {
						Logger.log("rl = " + url);
					}
				}
				new Thread(new AdImageUpdater(this, urls[0], data)).start();
			}
		}
	}

}
