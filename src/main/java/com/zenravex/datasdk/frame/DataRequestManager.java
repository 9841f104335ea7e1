/*
 * Builds request URLs and JSON bodies for the SDK's server calls and hands them to a transport.
 * Each body holds the app info under its short name, plus at most one payload entry. The requestId
 * in the URL is 5 for pay data, 6 for events, 7 for open id, 8 for ad URLs, 9 for an SMS pay code,
 * and the numeric flag itself for action reports. One shared instance keeps the context and the
 * app info that every body reuses.
 */
package com.zenravex.datasdk.frame;

import android.content.Context;

import com.zenravex.datasdk.frame.config.SdkConfig;
import com.zenravex.datasdk.frame.util.DeviceInitializer;
import com.zenravex.datasdk.frame.eneity.AppInfo;
import com.zenravex.datasdk.frame.eneity.EventData;
import com.zenravex.datasdk.frame.eneity.PayData;
import com.zenravex.datasdk.frame.eneity.SmsOrderData;
import com.zenravex.datasdk.frame.http.AdLoader;
import com.zenravex.datasdk.frame.http.DataSender;
import com.zenravex.datasdk.frame.http.HttpClient;
import com.zenravex.datasdk.frame.http.HttpFetcher;
import com.zenravex.datasdk.frame.listener.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRequestManager {
	private DataSender dataSender;// 数据发送类
	private AdLoader adLoader;
	private HttpFetcher httpFetcher;
	private HttpClient httpClient;// 获取广告链接
	private static DataRequestManager instance;
	private SdkConfig config;
	Context context;
	/**
	 * XXDataManager.sdkInit sets channel, platform and app ids here, so those values reach every
	 * body built after that.
	 */
	public AppInfo appInfo;// 全局应用信息

	private DataRequestManager(Context context) {

		this.context = context;
		DeviceInitializer.init(context);
		appInfo = new AppInfo(context);
		config = SdkConfig.getInstance();

	}

	/**
	 * The context is used only on the first call; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static DataRequestManager getInstance(Context context) {

		if (instance == null) {
			instance = new DataRequestManager(context);
		}
		return instance;
	}

	/**
	 * 支付信息json
	 */
	private JSONObject buildBeanJson(PayData data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(data.getShortName(), data.buildJson());
			jsonObject = appendAppInfo(jsonObject);
		} catch (JSONException e) {
			// The error is printed only in debug mode, and the object is returned as filled so
			// far, e.g. holding only the payment entry if the app-info append failed; the other
			// builders here do the same.
			if (SdkConfig.getInstance().isDebug()) {
				e.printStackTrace();
			}
		} 
		return jsonObject;
	}
	/**
	 * 事件json
	 */
	private JSONObject buildEventJson(EventData data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(data.getShortName(), data.buildJson());
			jsonObject = appendAppInfo(jsonObject);
		} catch (JSONException e) {
			if (SdkConfig.getInstance().isDebug()) {
				e.printStackTrace();
			}
		} 
		return jsonObject;
	}
	/**
	 *短信计费代码json
	 * @param payCode
	 */
	private JSONObject buildStringJson(String payCode) {
		JSONObject jsonObject = new JSONObject();
		// The pay code is wrapped in an SmsOrderData so it is serialized under that class's short
		// name like the other payloads.
		SmsOrderData data = new SmsOrderData();
		data.payCode = payCode;
		try {
			jsonObject.put(data.getShortName(), data.buildJson());
			jsonObject = appendAppInfo(jsonObject);
		} catch (JSONException e) {
			if (SdkConfig.getInstance().isDebug()) {
				e.printStackTrace();
			}
		} 
		return jsonObject;
	}

	/**
	 * 附加应用信息
	 * @throws JSONException
	 */
	private JSONObject appendAppInfo(JSONObject jo) throws JSONException {
		// Mutates and returns the same object, so callers that reassign the result still hold one
		// instance.
		jo.put(appInfo.getShortName(), appInfo.buildJson());
		return jo;
	}

	/**
	 * 应用信息json
	 */
	private JSONObject buildAppInfoJson() {
		JSONObject resJson = new JSONObject();
		try {
			resJson.put(appInfo.getShortName(), appInfo.buildJson());
		} catch (JSONException e) {
			if (SdkConfig.getInstance().isDebug()) {
				e.printStackTrace();
			}
		}
		return resJson;
	}

	/**
	 * openid数据
	 * @param openid
	 */
	private JSONObject buildOpenIdJson(String openid) {
		JSONObject resJson = new JSONObject();
		try {
			// A null open id is left out, and the body then carries only the app info.
			if (openid != null) {
				resJson.put("s", new OpenIdValue(openid));
			}
			resJson = appendAppInfo(resJson);
		} catch (JSONException e) {
			if (SdkConfig.getInstance().isDebug()) {
				e.printStackTrace();
			}
		}
		return resJson;
	}

	/**
	 * Appends requestId=action, a=1 and b=1 as a query string, the first pair after "?" and the
	 * rest after "&"; the pair order follows HashMap iteration and is not fixed. For base "B" and
	 * action 8 the result is "B" followed by those three pairs, e.g. "B?a=1&requestId=8&b=1".
	 */
	public String buildUrl(String baseUrl, int action) {
		Map<String, Integer> params = new HashMap<String, Integer>();
		StringBuffer sb = null;
		params.put("requestId", action);
		params.put("a", 1);
		params.put("b", 1);
		if (params != null) {
			for (String key : params.keySet()) {
				Integer val = params.get(key);
				if (sb == null) {
					sb = new StringBuffer();
					sb.append("?");
				} else {
					sb.append("&");
				}

				sb.append(key);
				sb.append("=");
				sb.append(val);
			}
			baseUrl = baseUrl + sb.toString();
		}

		return baseUrl;
	}

	/**
	 * 获取广告链接
	 */
	public void requestAdUrls() {
		String baseUrl = config.getBaseUrl();
		// The ad-URL body carries only the app info, and the reply goes to a new AdUrlListener.
		String url = buildUrl(baseUrl, 8);
		JSONObject json = buildAppInfoJson();
		String content = json.toString();
		httpClient = HttpClient.getInstance();
		httpClient.send(context, url, content, new AdUrlListener(this));
	}

	

	/**
	 * 提交支付数据
	 * 
	 * @param pay
	 * @param listener
	 */
	public void sendPayData(PayData pay, RequestCallback listener) {
		String path = buildUrl(config.getBaseUrl(), 5);
		String content = buildBeanJson(pay).toString();
		dataSender = DataSender.getInstance();
		dataSender.send(context, path, content, listener);
	}

	/**
	 * 短代计费
	 * 
	 * @param payCode
	 * @param listener
	 */
	public void sendAdRequest(RequestCallback listener, String payCode) {
		String content = buildStringJson(payCode).toString();
		String path = buildUrl(config.getBaseUrl(), 9);
		// A new AdLoader is made on each call, unlike the shared DataSender, HttpFetcher and
		// HttpClient instances.
		adLoader = new AdLoader();
		adLoader.send(context, path, content, listener);
	}
	/**
	 * 上报行为标记，标记值同时作为requestId
	 * @param actionFlag
	 * @param listener
	 */
	public void sendActionRequest(String actionFlag,
			RequestCallback listener) {
		String baseUrl = config.getBaseUrl();
		// The flag doubles as the requestId, so it must be a decimal integer string: "2" gives
		// requestId=2, while a non-numeric flag makes parseInt throw NumberFormatException.
		baseUrl = buildUrl(baseUrl, Integer.parseInt(actionFlag));
		String content = buildIdJson(actionFlag).toString();
		dataSender = DataSender.getInstance();
		dataSender.send(context, baseUrl, content, listener);
	}
	/**
	 * 请求openid
	 * @param openId
	 * @param listener
	 */
	public void sendOpenIdRequest(String openId,
			RequestCallback listener) {
		String baseUrl = config.getBaseUrl();
		// Request id 7; every caller in XXDataManager passes "-1", which goes into the body under
		// key "s".
		baseUrl = buildUrl(baseUrl, 7);
		String content = buildOpenIdJson(openId).toString();
		httpFetcher = HttpFetcher.getInstance();
		httpFetcher.send(context, baseUrl, content, listener);
	}

	/**
	 * 行为标记json
	 * @param actionFlag
	 */
	private JSONObject buildIdJson(String actionFlag) {
		JSONObject idJo = new JSONObject();
		try {
			if (actionFlag != null) {
				// Key "i" holds the flag; a null flag leaves only the app info in the body.
				idJo.put("i", new IdValue(actionFlag));
			}
			idJo = appendAppInfo(idJo);
		} catch (JSONException e) {
			if (SdkConfig.getInstance().isDebug()) {
				e.printStackTrace();
			}
		}
		return idJo;
	}
	
	public void sendEventData(EventData event, RequestCallback listener) {
		// Request id 6 for game events, sent through the shared DataSender like the pay and action
		// reports.
		String path = buildUrl(config.getBaseUrl(), 6);
		String content = buildEventJson(event).toString();
		dataSender = DataSender.getInstance();
		dataSender.send(context, path, content, listener);
	}
	
}
