/*
 * Scripted walk through the demo under Robolectric. It starts the local data server on the default
 * port, sets a SIM operator, launches SDKDemoActivity and clicks every button in order. After each
 * click it drains the main looper and answers any dialog by confirming exit or clicking the ad. It
 * then prints the dialog, started intent and toast it found, and at the end the stored openid.
 */
package com.zenravex.datasdk.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;

import dataserver.DataServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The demo: starts the data server replacement on the default address, then the app from its
 * manifest on a China Mobile SIM, clicks each button and prints what it led to.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
	@Test
	public void run() throws Exception {
		// Port 8090 matches SdkConfig's default url, since this run sets no datasdk.url property.
		DataServer server = new DataServer(8090);
		Context app = RuntimeEnvironment.getApplication();
		System.out.println("started " + app.getClass().getSimpleName());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator("46000");
		SDKDemoActivity activity = Robolectric.setupActivity(SDKDemoActivity.class);
		System.out.println("started " + activity.getClass().getSimpleName());
		// Lets the init requests' callbacks arrive before the first click.
		settle();
		int[] buttons = { R.id.splash, R.id.sms, R.id.pay, R.id.event, R.id.ad, R.id.cdkey,
				R.id.call, R.id.openid, R.id.more, R.id.exit };
		for (int id : buttons) {
			// Reset for each button, so a dialog or toast from an earlier click is not reported
			// again.
			ShadowToast.reset();
			ShadowDialog.reset();
			Button button = activity.findViewById(id);
			System.out.println("button " + button.getText() + ":");
			button.performClick();
			settle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null) {
				System.out.println("  dialog " + dialog.getClass().getSimpleName()
						+ (dialog.isShowing() ? " showing" : " closed"));
				if (id == R.id.exit) {
					((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					System.out.println("  confirmed");
				} else if (id == R.id.ad) {
					((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
					System.out.println("  clicked the ad");
				}
				// Three seconds passes the demo's two-second splash timer, so its finish callback
				// runs before the next button.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				settle();
			}
			// getNextStartedActivity also removes the intent it returns, so each started intent is
			// printed once.
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				System.out.println("  started " + intent.getAction() + " " + intent.getData());
			}
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
			}
		}
		System.out.println("stored openid: " + XXDataManager.getInstance().getOpenId("-1"));
		System.out.println("activity finishing: " + activity.isFinishing());
		server.stop();
	}

	private static void settle() throws InterruptedException {
		// Twenty rounds of idling plus 50 ms sleeps, about one second in all, give DataSender's
		// worker threads time to post to the main looper.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
