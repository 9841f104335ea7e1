/*
 * Base class for one carrier billing channel. init records whether CarrierBilling accepted the
 * keys. pay and exit pass this channel's carrier name to CarrierBilling and turn its (ok, message)
 * answers into SDK listener calls. Subclasses supply the carrier name and may set channel.
 */
package com.zenravex.datasdk.frame.pay;

import android.app.Activity;

import com.carrier.billing.CarrierBilling;
import com.zenravex.datasdk.frame.listener.OnExitListener;
import com.zenravex.datasdk.frame.listener.OnSMSPurchaseListener;

/**
 * One carrier's SMS pay through its billing service; the subclasses name the carrier.
 */
public class ChannelManager {
	private final String carrier;
	/**
	 * Subclasses may overwrite this in their constructor, as MmPayChannel does.
	 */
	String channel = "-1";
	private boolean initialized;
	private Activity activity;

	ChannelManager(String carrier) {
		this.carrier = carrier;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public String getChannel() {
		return channel;
	}

	public void init(String appId, String appKey, int channelCodeV) {
		// The result is stored, so isInitialized reflects the most recent init call only.
		initialized = CarrierBilling.init(carrier, appId, appKey, channelCodeV);
	}

	public void pay(String payCode, int amount, String orderId, boolean displayTip,
			final OnSMSPurchaseListener listener) {
		CarrierBilling.pay(carrier, payCode, orderId, (ok, message) -> {
			if (ok) {
				listener.onSuccess(message);
			} else {
				listener.onFail(message);
			}
		});
	}

	/** Asks over the Activity last given to onResume or onPause. */
	public void exit(final OnExitListener listener) {
		// activity is null until onResume or onPause has run.
		CarrierBilling.confirmExit(activity, (ok, message) -> {
			if (ok) {
				listener.onExitSuccess();
			} else {
				listener.onExitFail();
			}
		});
	}

	public void onResume(Activity activity) {
		this.activity = activity;
	}

	public void onPause(Activity activity) {
		this.activity = activity;
	}
}
