/*
 * Base sender. send runs request on a new thread, decodes the answer bytes as UTF-8, passes them
 * to the overridable parse and posts the result, or a failure, to the main thread. Subclasses
 * override only parse, so they all share one transport, one set of timeouts and one set of
 * callback rules. The static request also serves plain downloads.
 */
package com.zenravex.datasdk.frame.http;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenravex.datasdk.frame.eneity.ResultData;
import com.zenravex.datasdk.frame.listener.RequestCallback;
import com.zenravex.datasdk.frame.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends reports and action flags; the answer is a ResultData. The other senders extend it and
 * parse their own answers.
 */
public class DataSender {
	private static DataSender instance;

	public static DataSender getInstance() {
		if (instance == null) {
			instance = new DataSender();
		}
		return instance;
	}

	/**
	 * POSTs content off the main thread; the callback runs on the main thread with the parsed
	 * answer and the url's requestId, or onFail when the request or the parsing fails.
	 */
	public void send(Context context, final String url, final String content,
			final RequestCallback callback) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Parsed before the thread starts, so a url without an integer requestId throws
		// NumberFormatException in the caller and never reaches onFail; for example,
		// "...?requestId=5" gives 5.
		final int requestId = Integer.parseInt(Uri.parse(url).getQueryParameter("requestId"));
		new Thread(() -> {
			Object result = null;
			try {
				// Any failure (network error, non-200 status or bad JSON) leaves result null; a
				// parse that returned null would count as a failure too.
				result = parse(new String(request(url, content), "UTF-8"));
			} catch (Exception e) {
				Logger.log("request " + url + " failed: " + e);
			}
			final Object answer = result;
			// Callbacks run on the main looper rather than the worker thread, which is why tests
			// must idle the main looper to see them.
			main.post(() -> {
				if (answer == null) {
					callback.onFail();
				} else {
					callback.onResult(answer, requestId);
				}
			});
		}).start();
	}

	/** POSTs content, or GETs when it is null, and returns the answer's bytes. */
	public static byte[] request(String url, String content) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Ten seconds each for connecting and reading; a slower server ends in onFail.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		if (content != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(content.getBytes("UTF-8"));
			}
		}
		// Only 200 counts; any other status, other 2xx codes included, throws.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode());
		}
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}

	Object parse(String answer) throws JSONException {
		return new ResultData(new JSONObject(answer));
	}
}
