/*
 * Background task that downloads one ad image and, only if the download succeeds, saves the ad's
 * update time, ad URL and full-image URL to preferences.
 */
package com.zenravex.datasdk.frame;

import com.zenravex.datasdk.frame.util.BitmapUtil;
import com.zenravex.datasdk.frame.util.Logger;
import com.zenravex.datasdk.frame.util.PrefsUtil;
import com.zenravex.datasdk.frame.eneity.AdData;

class AdImageUpdater implements Runnable {
	final AdUrlListener owner;
	final String imageUrl;
	final AdData adData;

	AdImageUpdater(AdUrlListener listener, String imageUrl, AdData data) {
		this.owner = listener;
		this.imageUrl = imageUrl;
		this.adData = data;
	}

	@Override
	public void run() {
		boolean success = BitmapUtil.downloadImage(owner.owner.context, imageUrl);
		if (success) {
			Logger.log("ad图片更新成功");
			// The update time is written only after a successful download, so a failed download
			// keeps the old time and the next ad-URL reply starts the download again.
			PrefsUtil.putString(owner.owner.context, "ad_file", "ad_key",
					adData.updateTime);
			PrefsUtil.putString(owner.owner.context, "ad_url_file", "ad_url_key",
					adData.adUrl);
			PrefsUtil.putString(owner.owner.context, "ad_full_file", "ad_full_key",
					adData.fullImageUrl);
		} 
	}
}
