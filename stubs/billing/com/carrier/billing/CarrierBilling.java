/*
 * Records initialized carriers in a static set, answers pay from a static flag that setPaid
 * changes, and shows plain dialogs for exit and for more games.
 */
package com.carrier.billing;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the carriers' billing and store services (China Mobile MM, China Unicom, China
 * Telecom Egame), which are not rebuilt here. It keeps which carriers were initialized, answers
 * every pay unpaid unless a test's own call to setPaid says otherwise, asks to confirm exit in a
 * plain dialog and shows a plain more-games page.
 */
public final class CarrierBilling {
	public interface Callback {
		void onResult(boolean ok, String message);
	}

	private static final Set<String> carriers = new HashSet<>();
	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public static boolean init(String carrier, String appId, String appKey, int channelCodeV) {
		carriers.add(carrier);
		return true;
	}

	public static void pay(String carrier, String payCode, String orderId,
			Callback callback) {
		if (!carriers.contains(carrier)) {
			callback.onResult(false, carrier + " not initialized");
		} else {
			callback.onResult(paid, (paid ? "paid " : "unpaid ") + payCode + " " + orderId);
		}
	}

	public static void confirmExit(Activity activity, Callback callback) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
				.setPositiveButton("确定", (d, w) -> callback.onResult(true, "exit"))
				.setNegativeButton("取消", (d, w) -> callback.onResult(false, "cancel")).show();
	}

	public static void showMoreGames(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("更多游戏").setMessage("Egame store").show();
	}
}
