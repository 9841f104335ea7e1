/*
 * Serves two loopback HTTP contexts: /data reads the requestId from the query and the JSON body,
 * lets answer check them by id, records bodies that got resultCode 0 in received, prints the
 * exchange and always replies with status 200; /ad.png returns the image bytes read at
 * construction.
 */
package dataserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * REPLACEMENT for the SDK's data server, on loopback only. POST /data?requestId=N takes the JSON
 * body that DataRequestManager builds, checks it, records it when accepted and answers resultCode 0
 * (or 1 with an error): 1, 2, 3 action flags; 5 pay records; 6 events; 7 gives and remembers an
 * openid per app and device; 8 the ad held in data.json, whose image it serves itself at /ad.png;
 * 9 the SMS pay code data.json holds for a payCode. It prints each request it answers.
 */
public class DataServer {
	private final HttpServer server;
	private final JSONObject data;
	private final byte[] image;
	private final Map<String, String> openIds = new ConcurrentHashMap<>();
	/** The accepted bodies, by requestId. */
	public final Map<Integer, List<JSONObject>> received = new ConcurrentHashMap<>();

	/** Port 0 takes a free one. Reads its data from stubs/server. */
	public DataServer(int port) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
				StandardCharsets.UTF_8));
		image = Files.readAllBytes(Paths.get("stubs/server/ad.png"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/data", this::answerData);
		server.createContext("/ad.png", exchange -> reply(exchange, image, "image/png"));
		server.start();
	}

	public String url() {
		return base() + "/data";
	}

	private String base() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answerData(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		int requestId = Integer.parseInt(query.replaceAll(".*requestId=(\\d+).*", "$1"));
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject answer;
		try {
			JSONObject body = new JSONObject(text);
			answer = answer(requestId, body);
			if (answer.getInt("resultCode") == 0) {
				received.computeIfAbsent(requestId, k -> new CopyOnWriteArrayList<>()).add(body);
			}
		} catch (JSONException e) {
			answer = error(e.getMessage());
		}
		System.out.println("[data server] requestId=" + requestId + " " + text + " -> " + answer);
		reply(exchange, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json");
	}

	private JSONObject answer(int requestId, JSONObject body) throws JSONException {
		JSONObject app = body.getJSONObject("a");
		String appId = app.optString("appId");
		if (appId.isEmpty()) {
			return error("no appId");
		}
		switch (requestId) {
		case 1:
		case 2:
		case 3:
			return String.valueOf(requestId).equals(body.optString("i")) ? ok()
					: error("flag is not " + requestId);
		case 5:
			JSONObject pay = body.getJSONObject("p");
			return pay.optString("orderId").isEmpty() || pay.optInt("amount") <= 0
					? error("no orderId or amount") : ok();
		case 6:
			return body.getJSONObject("e").optString("name").isEmpty() ? error("no event name")
					: ok();
		case 7:
			String openId = openIds.computeIfAbsent(appId + "/" + app.optString("deviceId"),
					k -> UUID.randomUUID().toString().substring(0, 8));
			return ok().put("openid", openId);
		case 8:
			// Every {server} in the stored ad becomes this server's own address, so links in it
			// reach the /ad.png context.
			return new JSONObject(data.getJSONObject("ad").toString().replace("{server}", base()))
					.put("resultCode", 0);
		case 9:
			String payCode = body.getJSONObject("o").optString("payCode");
			String smsCode = data.getJSONObject("payCodes").optString(payCode, null);
			return smsCode == null ? error("unknown payCode " + payCode)
					: ok().put("smsCode", smsCode);
		default:
			return error("unknown requestId");
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("resultCode", 0);
	}

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("resultCode", 1).put("error", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void reply(HttpExchange exchange, byte[] bytes, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
