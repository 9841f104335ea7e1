/*
 * Coordinates the SDK's startup, payment and reporting. sdkInit stores the context, fills the
 * shared app info, sends action flag 1, an open-id request and an ad-URL request, then registers a
 * connectivity-change receiver. The two-argument sdkInit first picks a carrier payment channel
 * from the network provider code, and the SMS purchase, exit and lifecycle methods forward to that
 * channel. Pay, event and exit reports are built here and sent through DataRequestManager, while
 * actionFlag tracks the report stage: 1 at init, 2 from flagHandler, 3 at sdkExit.
 */
package com.zenravex.datasdk.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zenravex.datasdk.frame.ad.AdDialog;
import com.zenravex.datasdk.frame.config.SdkConfig;
import com.zenravex.datasdk.frame.util.Logger;
import com.zenravex.datasdk.frame.util.PrefsUtil;
import com.zenravex.datasdk.frame.eneity.EventData;
import com.zenravex.datasdk.frame.eneity.PayData;
import com.zenravex.datasdk.frame.http.network.NetworkImpl;
import com.zenravex.datasdk.frame.listener.OnCheckCdkeyListener;
import com.zenravex.datasdk.frame.listener.OnExitListener;
import com.zenravex.datasdk.frame.listener.OnSMSPurchaseListener;
import com.zenravex.datasdk.frame.listener.OnSpalshFinshListener;
import com.zenravex.datasdk.frame.listener.RequestCallback;
import com.zenravex.datasdk.frame.pay.ChannelManager;
import com.zenravex.datasdk.frame.pay.EgamePayChannel;
import com.zenravex.datasdk.frame.pay.MmPayChannel;
import com.zenravex.datasdk.frame.pay.UnicomPayChannel;
import com.zenravex.datasdk.frame.ui.SplashDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Singleton entry point for init, carrier payment, ads and reporting. Most methods use mContext
 * and dataRequestManager, so one of the sdkInit methods must run before them.
 */
public class XXDataManager {
	private static XXDataManager instance;

	/**
	 * Static, and replaced by sdkInit, onResume and onPause; getMoreEgame casts it to Activity, so
	 * by then it must hold an Activity, not an Application context.
	 */
	static Context mContext;

	DataRequestManager dataRequestManager;
	/**
	 * Set only by sdkInit(Context, String); after the four-argument sdkInit alone it stays null,
	 * so SMS purchase reports failure and exit succeeds directly.
	 */
	private ChannelManager iuniteSdkManager;
	ConnectivityReceiver receiver;
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Current stage, sent as the requestId by sendActionRequest: "1" at init, "2" from
	 * ActionFlagHandler, "3" at sdkExit.
	 */
	String actionFlag;
	String currOpenId;

	// 激活成功后上报行为标记
	Handler flagHandler = new ActionFlagHandler(this);
	// 重新请求openid
	Handler openIdHandler = new OpenIdHandler(this);

	private void registerConnectivityReceiver() {
		Logger.log("ZenraVexSDKALL", "registerConnectivityReceiver");
		// On the application context, so a later sdkInit replaces the receiver and no Activity leaks.
		if (receiver != null) {
			mContext.getApplicationContext().unregisterReceiver(receiver);
		}
		receiver = new ConnectivityReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		filter.setPriority(Integer.MAX_VALUE);
		mContext.getApplicationContext().registerReceiver(receiver, filter);

	}

	/**
	 * Set by sdkPay and reused by sdkPayFinish, so sdkPayFinish needs an earlier sdkPay or it
	 * fails on null.
	 */
	private PayData chargeData; // 支付数据
	// 提交数据回调
	private RequestCallback ResultListener = new SubmitDataListener(this);
	// 获取openid
	RequestCallback OpenIdResultListener = new OpenIdCallback(this);

	RequestCallback ActionFlagListener = new SubmitDataCallback(this);

	/**
	 * Field initializers run here and create the two Handlers on the current thread's Looper, so
	 * the first getInstance call must come from a thread that has one, such as the main thread.
	 */
	private XXDataManager() {
		// 构造函数
		instance = this;
	}

	public static XXDataManager getInstance() {
		if (instance == null) {
			instance = new XXDataManager();
		}
		return instance;
	}

	/**
	 * 初始化sdk
	 * 
	 * @param context
	 * @param wg_appId
	 *            appid
	 * @param channelId
	 *            渠道号
	 * @param platformId
	 *            平台号
	 */
	public void sdkInit(Context context, String wg_appId, String channelId,
			int platformId) {
		Logger.log("platformId",platformId+"");
		// Order matters: the context is stored before DataRequestManager.getInstance uses it, and
		// the ids are set before the first request so the action-flag body already carries them.
		mContext = context;
		dataRequestManager = DataRequestManager.getInstance(mContext);
		// Debug and test mode are forced off on every init.
		SdkConfig.getInstance().setDebug(false);
		SdkConfig.getInstance().setTestMode(false);
		dataRequestManager.appInfo.setChannelId(channelId);
		dataRequestManager.appInfo.setPlatformId(platformId);
		dataRequestManager.appInfo.setAppId(wg_appId);
		actionFlag = "1";
		dataRequestManager.sendActionRequest(actionFlag, ActionFlagListener);

		currOpenId = "-1";
		// 获取open_id
		dataRequestManager.sendOpenIdRequest(currOpenId, OpenIdResultListener);

		// 获取广告链接
		dataRequestManager.requestAdUrls();
		registerConnectivityReceiver();

	}
	
	
	public void  showSplash(Context context, int timer,OnSpalshFinshListener finshListener){
		SplashDialog splashDialog = new SplashDialog(context, finshListener);
		splashDialog.showsplash(timer);
	}

	public void sdkInit(Context context, String wg_appId) {

		int platformId = 0;
		// Provider code maps to platform id and channel: 0 gives 52 with MmPayChannel, 1 gives 33
		// with UnicomPayChannel, 2 gives 26 with EgamePayChannel, and any other code gives 0 with
		// MmPayChannel.
		switch (NetworkImpl.getProviderCode(context)) {
		case 0:
			platformId = 52;
			iuniteSdkManager = new MmPayChannel(context);
			break;
		case 1:
			platformId = 33;
			iuniteSdkManager = new UnicomPayChannel(context);
			break;
		case 2:
			platformId = 26;
			iuniteSdkManager = new EgamePayChannel(context);
			break;
		default:
			platformId = 0;
			iuniteSdkManager = new MmPayChannel(context);
			break;
		}

		// The full init runs only when the newly built channel reports it is not initialized, and
		// then uses that channel's id; e.g. provider code 1 sends platform 33 with the Unicom
		// channel's id.
		if (iuniteSdkManager == null || !iuniteSdkManager.isInitialized()) {
			if (iuniteSdkManager != null) {
				sdkInit(context, wg_appId, iuniteSdkManager.getChannel(),
						platformId);
			} else {
				sdkInit(context, wg_appId, "-1", platformId);
			}
		}

	}

	public void initSMSPurchase(String iuniteAppid, String iuniteAppkey) {
		// Uses channel code 3 by default.
		initSMSPurchase(iuniteAppid, iuniteAppkey, 3);
	}

	/**
	 * 短代初始化
	 */
	public void initSMSPurchase(String iuniteAppid, String iuniteAppkey,
			int channelCodeV) {
		if (iuniteSdkManager != null) {
			iuniteSdkManager.init(iuniteAppid, iuniteAppkey, channelCodeV);
		} else {
			Logger.log("无法初始化，无法识别运营商");
		}
	}

	/**
	 * 支付
	 * 
	 * @param payCode
	 *            计费编码
	 * @param amount
	 *            金额
	 * @param orderId
	 *            订单号
	 * @param displayTip
	 *            是否tip提醒
	 * @param smsPurchaseListener
	 *            回调
	 */
	public void sdkSMSPurchase(String payCode, int amount, String orderId,
			boolean displayTip, OnSMSPurchaseListener smsPurchaseListener) {

		// Checks run in order: channel initialized, SIM ready, payCode non-null. The first check
		// that fails calls onFail with its reason and no payment starts, so the listener must not
		// be null.
		if (iuniteSdkManager != null && iuniteSdkManager.isInitialized()) {
			TelephonyManager mgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			Logger.log("mgr.getSimState() = " + mgr.getSimState());
			if (TelephonyManager.SIM_STATE_READY != mgr.getSimState()) {
				Logger.log("请确认sim卡是否插入或者sim卡暂时不可用！");
				Toast.makeText(mContext, "未检测到sim卡或sim卡暂时不可用",
						Toast.LENGTH_SHORT).show();
				smsPurchaseListener.onFail("sim卡不可用");
			} else {
				Logger.log("payCode", payCode);
				if (payCode != null) {
					iuniteSdkManager.pay(payCode, amount, orderId,
							displayTip, smsPurchaseListener);
				} else {
					smsPurchaseListener.onFail("payCode = null");
				}
			}
		} else {
			smsPurchaseListener.onFail("支付插件尚未初始化");
			Logger.log("支付插件尚未初始化");
		}

	}

	/**
	 * 退出
	 * 
	 * @param exitListener
	 */
	public void exit(final OnExitListener exitListener) {
		// The channel chosen by sdkInit(Context, String) asks to confirm; without one the exit
		// goes through.
		OnExitListener wrapper = new ExitListenerWrapper(this, exitListener);
		if (iuniteSdkManager != null) {
			iuniteSdkManager.exit(wrapper);
		} else {
			wrapper.onExitSuccess();
		}
	}

	public void onResume(Activity activity) {
		mContext = activity;
		if (iuniteSdkManager != null) {
			iuniteSdkManager.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		mContext = activity;
		if (iuniteSdkManager != null) {
			iuniteSdkManager.onPause(activity);
		}
	}

	public void checkCdKey(String cdKey, OnCheckCdkeyListener callBack) {
		int networkCode = NetworkImpl.getProviderCode(mContext);
		// Only provider code 0 shows the ad dialog; for any other code nothing happens.
		if (networkCode == 0) {// 移动用广告sdk
			AdDialog dialog = new AdDialog(mContext);
			dialog.showAd();
		}
	}

	public void callPhone(Context context, String phoneNumber) {
		Logger.log("callPhone---------");
		// ACTION_CALL dials at once and needs the CALL_PHONE permission; NEW_TASK lets a
		// non-Activity context start it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void getopenidNotAuto() {
		dataRequestManager.sendOpenIdRequest("-1", OpenIdResultListener);
	}

	/**
	 * 广告sdk入口
	 */
	public void showAdDialog() {
		AdDialog dialog = new AdDialog(mContext);
		dialog.showAd();
	}

	/**
	 * mContext must be an Activity here, as set by onResume, onPause or an Activity passed to
	 * sdkInit; OpenMoreGamesTask then runs on that Activity's UI thread.
	 */
	public void getMoreEgame() {
		((Activity)mContext).runOnUiThread(new OpenMoreGamesTask(this));
	}
	

	/**
	 * 提交支付数据
	 */
	public void sdkPay(int payType, int amount, String productName,
			String orderId, int payMode) {
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		}
		chargeData = new PayData();
		chargeData.setPayType(payType);// 支付渠道类型
		chargeData.setAmount(amount);// 金额
		chargeData.setProductName(productName);// 商品名称
		chargeData.setOrderId(orderId);
		chargeData.setPayMode(payMode);
		dataRequestManager.sendPayData(chargeData, ResultListener);

	}

	/**
	 * 提交支付结果
	 */
	public void sdkPayFinish(int status) {
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		}
		// Resends the record from the last sdkPay, so the final report repeats its type, amount,
		// product, order id and mode with the status added.
		chargeData.setStatus(status);// 设置结果
		dataRequestManager.sendPayData(chargeData, ResultListener);
	}

	/**
	 * Same as sdkPayFinish but for a given record, leaving chargeData untouched.
	 */
	private void sdkFinishPay(PayData payData, int status) {
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		}
		payData.setStatus(status);
		dataRequestManager.sendPayData(payData, ResultListener);
	}

	/**
	 * 提交游戏事件
	 */

	public void sdkEvent(int event_type, String event_name, HashMap map) {
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		}
		EventData event = new EventData();
		event.setMap(map);
		event.setEventType(event_type);// 事件类型
		event.setEventName(event_name);
		Logger.log(event.toString());
		// Sent as request id 6, with ResultListener logging the outcome.
		dataRequestManager.sendEventData(event, ResultListener);
	}

	/**
	 * 退出时上报行为标记
	 */
	public void sdkExit() {
		if (instance == null) {
			throw new IllegalStateException("please init instance frist ");
		}
		// Flag 3 marks the exit and becomes requestId 3 in the URL.
		actionFlag = "3";
		dataRequestManager.sendActionRequest(actionFlag, ActionFlagListener);
	}

	/**
	 * Reads mmiap.xml through the class loader of the context's class. Returns null if the
	 * resource is missing or reading fails, "-1" if parsing fails or no channel tag exists, and
	 * otherwise the text of the last channel tag, since later matches overwrite earlier ones.
	 * Lines are joined without line breaks before parsing.
	 */
	public  String getMMChannelId(Context context){
		String channel = null;
		InputStream is = context.getClass().getClassLoader().getResourceAsStream("mmiap.xml");
		if(is != null){
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			try {
				while(reader.ready()){
					builder.append(reader.readLine());
				}
				reader.close();
			} catch (IOException e) {
				return channel;
			}
			String xmlStr = builder.toString();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new ByteArrayInputStream(xmlStr.getBytes()), "utf-8");
				int evtType = parser.getEventType();
				channel = "-1";
				while(evtType != XmlPullParser.END_DOCUMENT){
					switch (evtType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if("channel".equals(parser.getName())){
							channel =  parser.nextText();		
						}
						break;
					default:
						break;
					}
					evtType = parser.next();
				}
			} catch (XmlPullParserException e) {
				return "-1";
			} catch (IOException e) {
				return "-1";
			}
			Logger.log("channelID="+channel);
		}
		return channel;
	}

	/**
	 * Filters the stored ";"-separated open ids by channelID. Returns "" when offline or when the
	 * stored value is "" or "-1", and the whole stored string when channelID is "-1". Otherwise it
	 * keeps each id found inside channelID: stored "a1;b2;c3" with channelID "xa1b2" gives
	 * "a1;b2;", then the last ";" is removed, leaving "a1;b2". channelID must not be null.
	 */
	public String getOpenId(String channelID){
		if(NetworkImpl.isNetworkConnected(mContext)){
			StringBuilder builder = new StringBuilder();
			String openIds = PrefsUtil.getString(mContext, "open_id_file", "open_id_key");
			Logger.log("sp_openIds=" + openIds);
			if(!(openIds.equals("") || openIds.equals("-1"))){
				if(channelID.equals("-1")){
					builder.append(openIds);
				}else{
				String[] splits = openIds.split(";");
				for(String id : splits){
					if(channelID.contains(id)){
						builder.append(id+";");
					}
				}
				if(builder.length() > 0){
					builder.deleteCharAt(builder.lastIndexOf(";"));
				}
				Logger.log(builder.toString());
				}
				return builder.toString();
			}else{
				return "";
			}
		}else{
			return "";
		}
	}
}
