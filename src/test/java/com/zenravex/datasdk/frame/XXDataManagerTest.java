/*
 * Tests XXDataManager end to end under Robolectric against a shared local DataServer. Before each
 * test, setUp clears the singletons, points datasdk.url at the server and empties its record of
 * received bodies, which are grouped by requestId. Answers arrive from worker threads, so waitFor
 * polls while idling the main looper. CarrierBilling.setPaid decides whether billing succeeds and
 * is reset after every test. Each test drives one public path and checks what the server received,
 * what was stored in prefs, or which dialog, toast or intent came out.
 */
package com.zenravex.datasdk.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.carrier.billing.CarrierBilling;
import com.zenravex.datasdk.frame.ad.AdDialog;
import com.zenravex.datasdk.frame.eneity.ResultData;
import com.zenravex.datasdk.frame.listener.OnExitListener;
import com.zenravex.datasdk.frame.listener.OnSMSPurchaseListener;
import com.zenravex.datasdk.frame.listener.RequestCallback;
import com.zenravex.datasdk.frame.ui.SplashDialog;
import com.zenravex.datasdk.frame.util.BitmapUtil;
import com.zenravex.datasdk.frame.util.PrefsUtil;

import dataserver.DataServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XXDataManagerTest {
	/**
	 * Started once with port 0 and kept static, so all tests share one server.
	 */
	private static DataServer server;
	private Application app;
	private XXDataManager manager;

	@Before
	public void setUp() throws Exception {
		// The singletons would keep an earlier test's Application.
		for (Class<?> type : new Class<?>[] { XXDataManager.class, DataRequestManager.class }) {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		if (server == null) {
			server = new DataServer(0);
		}
		server.received.clear();
		// Set for each test because one test switches it to an unreachable address.
		System.setProperty("datasdk.url", server.url());
		app = RuntimeEnvironment.getApplication();
		manager = XXDataManager.getInstance();
		// Each test starts with a ready SIM and no operator code; tests that need a provider call
		// sim again.
		sim("", TelephonyManager.SIM_STATE_READY);
	}

	@After
	public void tearDown() {
		// Reset so that a test which set paid does not make later purchases succeed.
		CarrierBilling.setPaid(false);
	}

	private void sim(String operator, int state) {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator(operator);
		shadowOf(telephony).setSimState(state);
	}

	private List<JSONObject> received(int requestId) {
		// An id that nothing has reached gives an empty list, so size checks need no null test.
		return server.received.getOrDefault(requestId, List.of());
	}

	private static boolean waitFor(BooleanSupplier done, int millis) throws InterruptedException {
		// Polls for up to millis in 20 ms steps and returns the final state, so a short wait can
		// also assert that something does not happen.
		for (int waited = 0; waited < millis && !done.getAsBoolean(); waited += 20) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return done.getAsBoolean();
	}

	/**
	 * result[0] stays null if no listener method has run by the time sdkSMSPurchase returns.
	 */
	private String purchase(String payCode) {
		String[] result = new String[1];
		manager.sdkSMSPurchase(payCode, 100, "o1", false, new OnSMSPurchaseListener() {
			public void onFail(String e) {
				result[0] = "fail " + e;
			}

			public void onSuccess(String text) {
				result[0] = "success " + text;
			}
		});
		return result[0];
	}

	/**
	 * Stores the answer, or "fail", at index, so several requests can be checked after one wait.
	 */
	private static RequestCallback into(Object[] answers, int index) {
		return new RequestCallback() {
			public void onFail() {
				answers[index] = "fail";
			}

			public void onResult(Object result, int requestId) {
				answers[index] = result;
			}
		};
	}

	@Test
	public void applicationInitsOnlyOnUnicomOrTelecom() throws Exception {
		sim("46000", TelephonyManager.SIM_STATE_READY);
		app.onCreate();
		// With provider code 0, no init report arrives within half a second.
		assertFalse(waitFor(() -> !received(1).isEmpty(), 500));
		sim("46001", TelephonyManager.SIM_STATE_READY);
		app.onCreate();
		// With provider code 1, an init report does arrive, carrying platformId 33.
		assertTrue(waitFor(() -> !received(1).isEmpty(), 5000));
		assertEquals(33, received(1).get(0).getJSONObject("a").getInt("platformId"));
		// The purchase reaches billing and fails as unpaid rather than as uninitialized, so the
		// application's start also set up SMS purchase.
		assertTrue(purchase("001").startsWith("fail unpaid"));
	}

	@Test
	public void sdkInitPicksChannelAndPlatformBySim() throws Exception {
		// Each row gives the SIM operator, the expected platformId and the expected channelId; the
		// last operator matches no switch case, so its provider is -1.
		String[][] cases = { { "46000", "52", "0000000000" }, { "46001", "33", "-1" },
				{ "46003", "26", "-1" }, { "310260", "0", "0000000000" } };
		for (String[] sim : cases) {
			sim(sim[0], TelephonyManager.SIM_STATE_READY);
			// Counting before sdkInit lets each case find its own init report after the earlier
			// ones.
			int sent = received(1).size();
			manager.sdkInit(app, "app1");
			assertTrue(waitFor(() -> received(1).size() > sent, 5000));
			JSONObject appInfo = received(1).get(sent).getJSONObject("a");
			// getString on an int field returns its decimal text.
			assertEquals(sim[1], appInfo.getString("platformId"));
			assertEquals(sim[2], appInfo.getString("channelId"));
		}
	}

	@Test
	public void sdkInitSendsFlagsAndDownloadsTheAdOnce() throws Exception {
		manager.sdkInit(app, "app1", "ch", 7);
		// Waits for exactly one flag-2 body and a stored ad update time; flag 2 follows an
		// accepted flag 1 through SubmitDataCallback.
		assertTrue(waitFor(() -> received(2).size() == 1
				&& !PrefsUtil.getString(app, "ad_file", "ad_key").isEmpty(), 5000));
		assertEquals("2", received(2).get(0).getString("i"));
		// The stored value is the server's ad update time.
		assertEquals("2026-12-01 10:00", PrefsUtil.getString(app, "ad_file", "ad_key"));
		assertTrue(BitmapUtil.adImage(app).exists());
		BitmapUtil.adImage(app).delete();
		manager.dataRequestManager.requestAdUrls();
		// A second ad url request reaches the server, but with the update time unchanged the
		// deleted image is not downloaded again.
		assertTrue(waitFor(() -> received(8).size() == 2, 5000));
		assertFalse(waitFor(() -> BitmapUtil.adImage(app).exists(), 500));
		// A refused flag "1" sends no flag "2".
		new SubmitDataCallback(manager).onResult(new ResultData(new JSONObject("{resultCode:1}")), 1);
		// No pending message 1 shows that the refused answer posted nothing.
		assertFalse(manager.flagHandler.hasMessages(1));
	}

	@Test
	public void openIdIsKeptAskedAgainAndFiltered() throws Exception {
		manager.sdkInit(app, "app1", "ch", 7);
		// currOpenId leaves "-1" once the automatic openid request has been answered.
		assertTrue(waitFor(() -> !"-1".equals(manager.currOpenId), 5000));
		String openId = manager.currOpenId;
		assertEquals(openId, manager.getOpenId("-1"));
		// Putting back "-1" and broadcasting makes ConnectivityReceiver ask again, which restores
		// the same value.
		manager.currOpenId = "-1";
		app.sendBroadcast(new Intent(XXDataManager.CONNECTIVITY_CHANGE_ACTION));
		assertTrue(waitFor(() -> openId.equals(manager.currOpenId), 5000));
		manager.getopenidNotAuto();
		// Three openid requests in all: the automatic one, the one after the broadcast, and this
		// one.
		assertTrue(waitFor(() -> received(7).size() == 3, 5000));
		PrefsUtil.putString(app, "open_id_file", "open_id_key", "a;b;c");
		// The stored ';'-list is filtered by the argument: "xa-c" keeps a and c and drops b, while
		// "x" keeps none.
		assertEquals("a;c", manager.getOpenId("xa-c"));
		assertEquals("", manager.getOpenId("x"));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, getOpenId gives an empty result even though prefs hold a list.
		assertEquals("", manager.getOpenId("-1"));
	}

	@Test
	public void payAndEventReachTheServer() throws Exception {
		manager.sdkInit(app, "app1", "ch", 7);
		manager.sdkPay(1, 600, "gold", "o42", 2);
		manager.sdkPayFinish(1);
		manager.sdkEvent(3, "boss", new HashMap<>(Map.of("level", "50-60")));
		// Two pay reports under requestId 5 and one event under requestId 6.
		assertTrue(waitFor(() -> received(5).size() == 2 && received(6).size() == 1, 5000));
		int statuses = 0;
		for (JSONObject body : received(5)) {
			assertEquals("o42", body.getJSONObject("p").getString("orderId"));
			assertEquals(600, body.getJSONObject("p").getInt("amount"));
			statuses += body.getJSONObject("p").getInt("status");
		}
		// Status -1 from sdkPay plus the 1 set through sdkPayFinish.
		assertEquals(-1 + 1, statuses);
		JSONObject event = received(6).get(0).getJSONObject("e");
		assertEquals("50-60", event.getJSONObject("map").getString("level"));
	}

	@Test
	public void smsPayCodeRequestGetsTheServersAnswerOrFail() throws Exception {
		manager.sdkInit(app, "app1", "ch", 7);
		Object[] answers = new Object[3];
		// sendAdRequest asks for the SMS code of a payCode; "001" has one, while "999" gets
		// resultCode 1.
		manager.dataRequestManager.sendAdRequest(into(answers, 0), "001");
		manager.dataRequestManager.sendAdRequest(into(answers, 1), "999");
		assertTrue(waitFor(() -> answers[0] != null && answers[1] != null, 5000));
		assertEquals("30000883700101", ((JSONObject) answers[0]).getString("smsCode"));
		assertEquals(1, ((JSONObject) answers[1]).getInt("resultCode"));
		// Nothing listens on port 1, so the connection fails and the request ends in onFail.
		System.setProperty("datasdk.url", "http://localhost:1/data");
		manager.dataRequestManager.sendAdRequest(into(answers, 2), "001");
		assertTrue(waitFor(() -> "fail".equals(answers[2]), 5000));
	}

	@Test
	public void smsPurchaseChecksThenAnswersUnpaidUnlessSetPaid() {
		sim("46003", TelephonyManager.SIM_STATE_READY);
		manager.sdkInit(app, "app1", "ch", 7);
		// On a provider-2 SIM, neither form of sdkInit sets up SMS purchase; only initSMSPurchase
		// does.
		assertEquals("fail 支付插件尚未初始化", purchase("001"));
		manager.sdkInit(app, "app1");
		assertEquals("fail 支付插件尚未初始化", purchase("001"));
		manager.initSMSPurchase("app1", "key");
		// A null payCode is refused before billing is reached.
		assertEquals("fail payCode = null", purchase(null));
		assertTrue(purchase("001").startsWith("fail unpaid"));
		CarrierBilling.setPaid(true);
		// setPaid(true) turns billing's answer into success.
		assertTrue(purchase("001").startsWith("success paid"));
		sim("46003", TelephonyManager.SIM_STATE_ABSENT);
		// An absent SIM fails before billing, whatever setPaid says.
		assertEquals("fail sim卡不可用", purchase("001"));
	}

	@Test
	public void exitConfirmReportsFlag3AndCancelFails() throws Exception {
		manager.sdkInit(app, "app1", "ch", 7);
		boolean[] exited = new boolean[1];
		manager.exit(new OnExitListener() {
			public void onExitFail() {
			}

			public void onExitSuccess() {
				exited[0] = true;
			}
		});
		// Here the exit succeeds without any dialog answer, and exactly one flag-3 report follows.
		assertTrue(exited[0] && waitFor(() -> received(3).size() == 1, 5000));
		SDKDemoActivity activity = Robolectric.setupActivity(SDKDemoActivity.class);
		// The demo button goes through the confirm dialog: cancel shows the failure toast, and
		// confirm shows the success toast and finishes the Activity.
		activity.findViewById(R.id.exit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出失败", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.exit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// Only the confirmed exit adds a second flag-3 report.
		assertTrue(waitFor(() -> received(3).size() == 2, 5000));
	}

	@Test
	public void demoButtonsShowAndStartTheirThings() throws Exception {
		// No image has been downloaded yet, so showAd opens no dialog.
		new AdDialog(app).showAd();
		assertNull(ShadowDialog.getLatestDialog());
		sim("46000", TelephonyManager.SIM_STATE_READY);
		SDKDemoActivity activity = Robolectric.setupActivity(SDKDemoActivity.class);
		activity.findViewById(R.id.splash).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
		// Advancing 2000 ms fires the splash timer, which closes the dialog, and the demo's
		// listener shows its toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("onfinash", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.sms).performClick();
		// Unpaid billing leads to the demo's failure toast.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// Waits until init has stored an ad url, since the ad click reads it.
		assertTrue(waitFor(() -> !PrefsUtil.getString(app, "ad_url_file", "ad_url_key").isEmpty(), 5000));
		activity.findViewById(R.id.ad).performClick();
		ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		content.getChildAt(0).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/game", view.getDataString());
		ShadowDialog.reset();
		activity.findViewById(R.id.cdkey).performClick();
		// With provider 0 the cdkey button shows an AdDialog; after switching to provider 1 it
		// shows none.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);
		ShadowDialog.reset();
		sim("46001", TelephonyManager.SIM_STATE_READY);
		activity.findViewById(R.id.cdkey).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		activity.findViewById(R.id.call).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call button starts ACTION_CALL with the demo's number as a tel: uri.
		assertEquals("tel:10086", call.getDataString());
		activity.findViewById(R.id.more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The more-games dialog shows only after the main looper runs the posted task.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
