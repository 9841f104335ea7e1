/*
 * Runnable that shows the billing service's more-games page; XXDataManager.mContext must then be
 * an Activity, or the cast throws ClassCastException.
 */
package com.zenravex.datasdk.frame;

import android.app.Activity;

import com.carrier.billing.CarrierBilling;

/**
 * Opens the Egame store's more-games page over the current Activity.
 */
class OpenMoreGamesTask implements Runnable {
	final XXDataManager owner;

	OpenMoreGamesTask(XXDataManager manager) {
		owner = manager;
	}

	@Override
	public void run() {
		CarrierBilling.showMoreGames((Activity) XXDataManager.mContext);
	}
}
