/*
 * Demo Activity that initializes XXDataManager in onCreate and passes onResume and onPause on to
 * it. Each layout button maps to one SDK call, and most of them report back through listener
 * classes bound to this Activity, which show toasts or finish it.
 */
package com.zenravex.datasdk.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenravex.datasdk.frame.listener.OnCheckCdkeyListener;

/**
 * The demo: one button for each call a game makes.
 */
public class SDKDemoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		// sdkInit comes before initSMSPurchase, and both run before any button can be clicked.
		XXDataManager.getInstance().sdkInit(this, "YOUR_APP_ID");
		XXDataManager.getInstance().initSMSPurchase("", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manager is handed the current Activity on every resume and pause, so later calls
		// such as exit get the visible screen.
		XXDataManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XXDataManager.getInstance().onPause(this);
	}

	public void onClick(View view) {
		XXDataManager manager = XXDataManager.getInstance();
		// Every click gets a fresh order id built from the current time in milliseconds, so
		// repeated purchases do not share one.
		String orderId = "order" + System.currentTimeMillis();
		switch (view.getId()) {
		case R.id.splash:
			manager.showSplash(this, 2000, new SplashFinishListener(this));
			break;
		case R.id.sms:
			manager.sdkSMSPurchase("001", 100, orderId, true, new SmsPurchaseListener(this));
			break;
		case R.id.pay:
			// Reports the payment and then its finish at once, so the server receives two pay
			// records for the same order.
			manager.sdkPay(1, 100, "金币", orderId, 1);
			manager.sdkPayFinish(1);
			break;
		case R.id.event:
			manager.sdkEvent(1, "boss", new DemoParamMap(this));
			break;
		case R.id.ad:
			manager.showAdDialog();
			break;
		case R.id.cdkey:
			// The listener interface declares no methods, so an empty anonymous class satisfies
			// it.
			manager.checkCdKey("CDKEY", new OnCheckCdkeyListener() {
			});
			break;
		case R.id.call:
			manager.callPhone(this, "10086");
			break;
		case R.id.openid:
			manager.getopenidNotAuto();
			break;
		case R.id.more:
			manager.getMoreEgame();
			break;
		case R.id.exit:
			manager.exit(new ExitCallbackListener(this));
			break;
		}
	}
}
